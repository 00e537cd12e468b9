/*
 * Logs an event each time the selected tab changes, under "navbar" with the new tab's tag.
 */
package com.ss.android.newmedia.widget;

import android.content.Context;
import android.widget.TabHost;

import com.ss.android.common.event.EventLogger;

/**
 * Reports each switch of the main tabs.
 */
public class TabManager implements TabHost.OnTabChangeListener {
    private final Context context;

    public TabManager(Context context) {
        this.context = context;
    }

    public void onTabChanged(String tag) {
        EventLogger.onEvent(context, "navbar", tag);
    }
}
