package com.ss.android.sdk.activity;

import android.view.View;

/** The browser's close button: releases the page and closes the screen. */
class CloseClickListener implements View.OnClickListener {
    private final BrowserActivity owner;

    CloseClickListener(BrowserActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.dismissFragment();
        owner.finish();
    }
}
