package com.ss.android.essay.zone.ugc;

import android.view.View;

/**
 * The rotate screen's confirm button: saves the turned image.
 */
class ConfirmClickListener implements View.OnClickListener {
    private final UgcRotateImageActivity activity;

    ConfirmClickListener(UgcRotateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveRotatedImage();
    }
}
