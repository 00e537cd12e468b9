package com.ss.android.sdk.model;

import com.ss.android.essay.zone.R;

/** A sign-in and share platform: its name, display name and whether the user has bound it. */
public class AuthPlatform {
    public static final String[] NAMES = {"sina_weibo", "qzone_sns", "qq_weibo", "renren_sns", "kaixin_sns", "weixin"};
    private static final int[] DISPLAY_NAMES = {R.string.ss_platform_sina_weibo, R.string.ss_platform_qzone_sns,
        R.string.ss_platform_qq_weibo, R.string.ss_platform_renren_sns, R.string.ss_platform_kaixin_sns,
        R.string.ss_platform_weixin};
    public final String name;
    public final int displayName;
    public boolean isLogin;

    private AuthPlatform(String name, int displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /** The platform of that name, or null for an unknown one. */
    public static AuthPlatform getByName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return new AuthPlatform(NAMES[i], DISPLAY_NAMES[i]);
            }
        }
        return null;
    }
}
