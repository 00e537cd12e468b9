package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

/** App-level intents. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The intent that starts the package's launcher screen. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
