/*
 * Shows nothing itself: onCreate runs the onPreStart hook, starts the intent from getLaunchIntent,
 * then finishes, so the start screen does not stay on the back stack.
 */
package com.ss.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The start screen: runs onPreStart(), then opens getLaunchIntent() and closes.
 */
public abstract class BaseSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreStart();
        startActivity(getLaunchIntent());
        finish();
    }

    protected abstract Intent getLaunchIntent();

    protected void onPreStart() {
    }
}
