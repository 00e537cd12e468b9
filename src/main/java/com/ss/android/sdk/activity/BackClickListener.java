package com.ss.android.sdk.activity;

import android.app.Activity;
import android.view.View;

/**
 * A title bar's back button: goes back as the back key does.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity owner;

    public BackClickListener(Activity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.onBackPressed();
    }
}
