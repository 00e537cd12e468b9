package com.ss.android.newmedia.ui;

import android.app.Activity;
import android.os.SystemClock;

import com.ss.android.common.event.EventLogger;

/**
 * Times the visits to its screen: each pause logs stay_page with the screen's name and the seconds
 * since the resume.
 */
public class ActivityMonitor {
    private final Activity activity;
    private long resumedAt;

    public ActivityMonitor(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void onPause() {
        EventLogger.onEvent(activity, "stay_page", activity.getClass().getSimpleName(),
                (SystemClock.elapsedRealtime() - resumedAt) / 1000, 0);
    }
}
