/*
 * Keeps one AppData for the process. Callers must init it before getContext returns a context.
 */
package com.ss.android.common.app;

/**
 * Holds the process's AppData.
 */
public final class AppDataManager {
    private static final AppData appData = new AppData();

    private AppDataManager() {
    }

    public static AppData getAppData() {
        return appData;
    }
}
