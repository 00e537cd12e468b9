package com.ss.android.newmedia;

/** Build-time switches of the media app. */
public final class MediaAppConfig {
    /** Sign in to Weibo through the old SSO client even when the new SDK is enabled. */
    public static boolean forceOldWeiboSso = false;

    private MediaAppConfig() {
    }
}
