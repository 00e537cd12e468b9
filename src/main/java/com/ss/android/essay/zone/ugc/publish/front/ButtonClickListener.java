package com.ss.android.essay.zone.ugc.publish.front;

import android.view.View;

import com.ss.android.essay.zone.R;

/**
 * The select-online screen's taps: back, the title opens or closes the channel panel, the two
 * buttons take the selected image.
 */
class ButtonClickListener implements View.OnClickListener {
    private final UgcSelectOnlineActivity activity;

    ButtonClickListener(UgcSelectOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_back_icon) {
            activity.onBackPressed();
        } else if (v.getId() == R.id.top_bar_title_txt) {
            activity.togglePanel();
        } else {
            activity.confirmSelection();
        }
    }
}
