package com.ss.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.sdk.auth.LoginCodes;

/** Recognises the answers of the account screens that change the session. */
public final class AccountResultHandler {
    private AccountResultHandler() {
    }

    /** True for a successful answer of the login screen: the caller should refresh its user. */
    public static boolean handleResult(int requestCode, int resultCode, Intent data) {
        return requestCode == LoginCodes.getRequestCode() && resultCode == Activity.RESULT_OK;
    }
}
