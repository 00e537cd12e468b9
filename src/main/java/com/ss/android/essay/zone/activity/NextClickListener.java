package com.ss.android.essay.zone.activity;

import android.view.View;

/** The review screen's "next": the next essay. */
class NextClickListener implements View.OnClickListener {
    private final ReviewActivity owner;

    NextClickListener(ReviewActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.showNextEssay();
    }
}
