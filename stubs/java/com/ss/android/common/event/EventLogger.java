// Stand-in for the analytics SDK and its upload server: events are written to the log only.
package com.ss.android.common.event;

import android.content.Context;
import android.util.Log;

public final class EventLogger {
    private EventLogger() {
    }

    public static void onEvent(Context context, String category, String label) {
        onEvent(context, category, label, 0, 0);
    }

    public static void onEvent(Context context, String category, String label, long value, long ext) {
        Log.i("EventLogger", category + "/" + label + " " + value + " " + ext);
    }
}
