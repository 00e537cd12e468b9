package com.ss.android.newmedia.data;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * Entry of the app's deep links (and pushes and ads): reads the link's host and whether it came
 * from a notification or from inside the app, lets openTarget() open the screen it names, and
 * closes.
 */
public abstract class BaseAdsAppActivity extends Activity {
    protected Uri uri;
    protected String host;
    protected boolean fromNotification;
    /** Started by a screen of the app's own task rather than from outside. */
    protected boolean launchedInApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = getIntent().getData();
        if (uri != null) {
            host = uri.getHost();
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
            launchedInApp = !isTaskRoot();
            openTarget();
        }
        finish();
    }

    protected abstract void openTarget();
}
