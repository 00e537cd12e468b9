package com.ss.android.sdk.auth;

/**
 * The request code under which screens open the login screen.
 */
public final class LoginCodes {
    private static final int REQUEST_LOGIN = 12;

    private LoginCodes() {
    }

    public static int getRequestCode() {
        return REQUEST_LOGIN;
    }
}
