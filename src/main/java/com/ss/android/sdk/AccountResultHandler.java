package com.ss.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.sdk.auth.LoginCodes;

/** Tells a screen whether an activity result is the login screen's answer. */
public class AccountResultHandler {
    /** True when the login screen came back signed in: the screen then refreshes its account. */
    public static boolean handleResult(int requestCode, int resultCode, Intent data) {
        return requestCode == LoginCodes.getRequestCode() && resultCode == Activity.RESULT_OK;
    }
}
