package com.ss.android.essay.zone.activity;

import android.view.View;

/** The top bar's back button: leaves as the back key does. */
class DetailBackClickListener implements View.OnClickListener {
    private final DetailActivity owner;

    DetailBackClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.onBackPressed();
    }
}
