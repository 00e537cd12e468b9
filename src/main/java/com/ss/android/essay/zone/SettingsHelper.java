package com.ss.android.essay.zone;

import android.content.Context;

/**
 * The image and network settings that image loaders are handed.
 */
public class SettingsHelper {
    private final Context context;

    public SettingsHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
