package com.ss.android.common.app;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's plain screens.
 */
public class CommonActivity extends FragmentActivity {
}
