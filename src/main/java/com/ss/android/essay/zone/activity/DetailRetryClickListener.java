package com.ss.android.essay.zone.activity;

import android.view.View;

/** The empty view: loads the item again. */
class DetailRetryClickListener implements View.OnClickListener {
    private final DetailActivity owner;

    DetailRetryClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.reload();
    }
}
