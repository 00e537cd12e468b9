package com.ss.android.essay.zone.activity;

import android.view.View;

/** The review screen's channel button: shows the channel grid in its place. */
class RefreshClickListener implements View.OnClickListener {
    private final ReviewActivity owner;

    RefreshClickListener(ReviewActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.gridView.setVisibility(View.VISIBLE);
        owner.refreshButton.setVisibility(View.GONE);
    }
}
