package com.ss.android.essay.zone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in preferences.
 */
public class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("essay_settings", Context.MODE_PRIVATE);
    }

    static void init(Context context) {
        instance = new AppSettings(context.getApplicationContext());
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isFirstLaunchDone() {
        return prefs.getBoolean("first_launch_done", false);
    }
}
