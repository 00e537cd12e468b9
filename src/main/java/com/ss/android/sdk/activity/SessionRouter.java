package com.ss.android.sdk.activity;

import android.app.Activity;

import com.ss.android.common.event.EventLogger;

/** What a screen does on resume when it need not refresh the account: counts an open from a notification. */
public final class SessionRouter {
    private SessionRouter() {
    }

    public static void logNotificationOpen(Activity activity, boolean firstFromNotification) {
        if (firstFromNotification) {
            EventLogger.onEvent(activity, "notification", "open", 0L, 0L);
        }
    }
}
