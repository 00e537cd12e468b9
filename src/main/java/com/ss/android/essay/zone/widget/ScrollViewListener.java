package com.ss.android.essay.zone.widget;

/**
 * Told of every scroll change of a ListenerScrollView.
 */
public interface ScrollViewListener {
    void onScrollChanged(ListenerScrollView scrollView, int l, int t, int oldl, int oldt);
}
