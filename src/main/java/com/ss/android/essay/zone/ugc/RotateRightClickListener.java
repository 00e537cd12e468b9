package com.ss.android.essay.zone.ugc;

import android.view.View;

/**
 * Turns the rotate screen's image a quarter to the right.
 */
class RotateRightClickListener implements View.OnClickListener {
    private final UgcRotateImageActivity activity;

    RotateRightClickListener(UgcRotateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rotation = (activity.rotation + 90) % 360;
        activity.rotateView.setRotationDegrees(activity.rotation);
    }
}
