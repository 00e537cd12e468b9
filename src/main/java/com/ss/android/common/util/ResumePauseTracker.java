package com.ss.android.common.util;

import android.content.Context;
import android.os.SystemClock;

import com.ss.android.common.event.EventLogger;

/** Counts the time a screen stays in front: onResume() starts it, onPause() logs the stay. */
public class ResumePauseTracker {
    private final Context context;
    private final String page;
    private long resumedAt;

    public ResumePauseTracker(Context context, Object page) {
        this.context = context;
        this.page = page.getClass().getSimpleName();
    }

    public void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void onPause() {
        EventLogger.onEvent(context, "stay_page", page, SystemClock.elapsedRealtime() - resumedAt, 0L);
    }
}
