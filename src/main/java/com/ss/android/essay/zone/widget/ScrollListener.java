package com.ss.android.essay.zone.widget;

/**
 * Told each time a ScrollContainer's vertical scroll position changes.
 */
public interface ScrollListener {
	void onScrollYChanged(int scrollY);
}
