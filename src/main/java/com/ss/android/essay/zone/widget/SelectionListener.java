package com.ss.android.essay.zone.widget;

/**
 * Told by a list when its selected item changed.
 */
public interface SelectionListener {
    void onSelectionChanged();
}
