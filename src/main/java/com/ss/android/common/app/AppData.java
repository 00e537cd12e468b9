package com.ss.android.common.app;

import android.content.Context;

/**
 * App-wide data of the process; init runs again whenever a receiver may have woken a new process.
 */
public class AppData {
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
