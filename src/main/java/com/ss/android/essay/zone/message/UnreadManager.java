package com.ss.android.essay.zone.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.lib.listener.UnreadListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Unread notification counts of the signed-in user, by notification type. While anyone listens,
 * the counts are asked from the server at once and then every 30 seconds.
 */
public class UnreadManager implements Runnable {
    private static final String UNREAD_URL = "http://api.example/2/essay/zone/unread/";
    private static final long POLL_INTERVAL = 30000L;
    private static UnreadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UnreadListener> listeners = new ArrayList<UnreadListener>();
    private final AccountHelper account;
    private SparseIntArray counts = new SparseIntArray();

    private UnreadManager(AccountHelper account) {
        this.account = account;
    }

    public static synchronized UnreadManager getInstance(Context context, AccountHelper account) {
        if (instance == null) {
            instance = new UnreadManager(account);
        }
        return instance;
    }

    public int getUnreadCount(int type) {
        return counts.get(type, 0);
    }

    public void addListener(UnreadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        refresh();
    }

    public void removeListener(UnreadListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(this);
        }
    }

    /** The poll. */
    public void run() {
        refresh();
    }

    /** Asks the server for the counts now; signed out, every count is 0. */
    public void refresh() {
        handler.removeCallbacks(this);
        if (!listeners.isEmpty()) {
            handler.postDelayed(this, POLL_INTERVAL);
        }
        final long userId = account.getUserId();
        new Thread("unread") {
            @Override
            public void run() {
                SparseIntArray fresh = new SparseIntArray();
                if (userId > 0) {
                    try {
                        JSONObject data = new JSONObject(NetworkUtils.executeGet(UNREAD_URL + "?user_id=" + userId))
                                .getJSONObject("data");
                        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                            String type = keys.next();
                            fresh.put(Integer.parseInt(type), data.getInt(type));
                        }
                    } catch (Exception e) {
                        Logger.warn("UnreadManager", "unread counts failed: " + e);
                        return;
                    }
                }
                final SparseIntArray result = fresh;
                handler.post(new Runnable() {
                    public void run() {
                        counts = result;
                        for (UnreadListener listener : new ArrayList<UnreadListener>(listeners)) {
                            listener.onUnreadChanged();
                        }
                    }
                });
            }
        }.start();
    }
}
