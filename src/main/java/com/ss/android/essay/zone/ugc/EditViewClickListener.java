package com.ss.android.essay.zone.ugc;

import android.view.View;

/**
 * Opens the image editor's edit page.
 */
class EditViewClickListener implements View.OnClickListener {
    private final UgcEditImageActivity activity;

    EditViewClickListener(UgcEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEditFragment();
    }
}
