package com.ss.android.essay.zone.activity;

import com.ss.android.sdk.activity.BackClickListener;

/** The top bar's back button: leaves as the back key does. */
class DetailBackClickListener extends BackClickListener {
    DetailBackClickListener(DetailActivity owner) {
        super(owner);
    }
}
