package com.ss.android.config;

/**
 * The build's version code, sent with requests and compared by the update check.
 */
public final class VersionConfig {
    private static int versionCode;

    private VersionConfig() {
    }

    public static void setVersionCode(int code) {
        versionCode = code;
    }

    public static int getVersionCode() {
        return versionCode;
    }
}
