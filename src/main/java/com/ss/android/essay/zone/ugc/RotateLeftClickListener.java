package com.ss.android.essay.zone.ugc;

import android.view.View;

/**
 * Turns the rotate screen's image a quarter to the left.
 */
class RotateLeftClickListener implements View.OnClickListener {
    private final UgcRotateImageActivity activity;

    RotateLeftClickListener(UgcRotateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rotation = (activity.rotation + 270) % 360;
        activity.rotateView.setRotationDegrees(activity.rotation);
    }
}
