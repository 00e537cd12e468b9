package com.ss.android.essay.zone.widget;

/**
 * Told when a LayoutListenerEditText was laid out with a changed size or position.
 */
public interface LayoutListener
{
    void onLayoutChanged(boolean changed);
}
