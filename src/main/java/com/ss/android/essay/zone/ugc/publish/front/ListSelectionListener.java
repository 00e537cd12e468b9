/*
 * Passes each change of selection in the online list to the activity, which then updates its two
 * buttons.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import com.ss.android.essay.zone.widget.SelectionListener;

/**
 * Enables the select-online buttons when the list's selection changes.
 */
class ListSelectionListener implements SelectionListener {
    private final UgcSelectOnlineActivity activity;

    ListSelectionListener(UgcSelectOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.updateButtons();
    }
}
