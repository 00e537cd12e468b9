package com.ss.android.essay.zone.message;

import com.ss.android.sdk.app.AuthPlatformManager;

/**
 * The account whose messages are counted and listed.
 */
public class AccountHelper {
    private static final AccountHelper instance = new AccountHelper();

    public static AccountHelper getInstance() {
        return instance;
    }

    public long getUserId() {
        return AuthPlatformManager.getInstance().getUserId();
    }
}
