package com.ss.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.auth.LoginCodes;

/**
 * Tells a screen whether an activity result is the login screen's answer; as an instance it keeps
 * the screen's view of the account current, telling its callback when the sign-in state changed.
 */
public class AccountResultHandler {
    private final AccountHandlerCallback callback;
    private boolean autoRefresh;
    private boolean loggedIn;

    public AccountResultHandler(Activity activity, Context context, AccountHandlerCallback callback, LayoutInflater inflater, boolean showBar) {
        this.callback = callback;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void init() {
        loggedIn = getPlatformManager().isLogin();
    }

    public AuthPlatformManager getPlatformManager() {
        return AuthPlatformManager.getInstance();
    }

    /** With auto refresh on, tells the callback onLoadResult when the user signed in or out since the last look. */
    public void refresh() {
        boolean login = getPlatformManager().isLogin();
        if (autoRefresh && login != loggedIn) {
            loggedIn = login;
            callback.onLoadResult(login, 0);
        }
    }

    /** True when the login screen came back signed in: the screen then refreshes its account. */
    public static boolean handleResult(int requestCode, int resultCode, Intent data) {
        return requestCode == LoginCodes.getRequestCode() && resultCode == Activity.RESULT_OK;
    }
}
