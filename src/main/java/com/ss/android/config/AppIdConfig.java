package com.ss.android.config;

/**
 * The numeric app id sent with every request ("aid").
 */
public final class AppIdConfig {
    private static String appId;

    private AppIdConfig() {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
