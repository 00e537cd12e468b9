package com.ss.android.common.util;

import android.content.Context;
import android.os.SystemClock;

import com.ss.android.common.event.EventLogger;

/** Counts the time a screen stays in front: a() on resume, b() on pause logs the stay. */
public class ResumePauseTracker {
    private final Context context;
    private final String page;
    private long resumedAt;

    public ResumePauseTracker(Context context, Object page) {
        this.context = context;
        this.page = page.getClass().getSimpleName();
    }

    public void a() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void b() {
        EventLogger.onEvent(context, "stay_page", page, SystemClock.elapsedRealtime() - resumedAt, 0L);
    }
}
