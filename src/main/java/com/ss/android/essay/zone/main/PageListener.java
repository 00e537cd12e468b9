package com.ss.android.essay.zone.main;

/**
 * Hears which page of the pager main screen is shown, each time it changes.
 */
public interface PageListener {
    void onPageShown(int position);
}
