/*
 * Click handler that asks its image editor activity to show the edit page, ignoring which view was
 * tapped; it holds only that activity.
 */
package com.ss.android.essay.zone.ugc;

import android.view.View;

/**
 * Opens the image editor's edit page.
 */
class EditClickListener implements View.OnClickListener {
    private final UgcEditImageActivity activity;

    EditClickListener(UgcEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEditFragment();
    }
}
