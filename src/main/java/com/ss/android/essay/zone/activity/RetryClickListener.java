package com.ss.android.essay.zone.activity;

import android.view.View;

/** The review screen's empty view: loads the channel's essays again. */
class RetryClickListener implements View.OnClickListener {
    private final ReviewActivity owner;

    RetryClickListener(ReviewActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.loadEssays(true);
    }
}
