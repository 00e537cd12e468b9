package com.ss.android.essay.zone.ugc;

import android.view.View;

import com.ss.android.essay.zone.R;

/**
 * The select-online screen's taps: the channel name and overlay open or close the channel picker,
 * the two buttons take the selected image.
 */
class PickerClickListener implements View.OnClickListener {
    private final UgcSelectOnlineActivity activity;

    PickerClickListener(UgcSelectOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.first_tab || v.getId() == R.id.select_tab) {
            activity.confirmSelection();
        } else {
            activity.toggleOverlay();
        }
    }
}
