package com.ss.android.config;

/**
 * The app key pair the application registers at construction.
 */
public final class AppKeyConfig {
    private static String appId;
    private static String appKey;

    private AppKeyConfig() {
    }

    public static void setAppKeys(String id, String key) {
        appId = id;
        appKey = key;
    }
}
