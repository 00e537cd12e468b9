/*
 * Opens one SQLite database per process with a read_position table that holds, for each list key,
 * the id of the last item read there. saveReadPosition writes or replaces that list's row.
 */
package com.ss.android.essay.zone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the last item read in each list (key ChannelInfo.makeKey).
 */
public class EssayDbHelper extends SQLiteOpenHelper {
    private static EssayDbHelper instance;

    private EssayDbHelper(Context context) {
        super(context, "essay.db", null, 1);
    }

    public static synchronized EssayDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EssayDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making list_key the primary key keeps at most one row per list.
        db.execSQL("CREATE TABLE read_position (list_key INTEGER PRIMARY KEY, item_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveReadPosition(int key, long itemId) {
        // INSERT OR REPLACE overwrites the row of an existing key, so after two saves for the same
        // list only the later item id remains.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO read_position (list_key, item_id) VALUES (?, ?)",
                new Object[] {key, itemId});
    }
}
