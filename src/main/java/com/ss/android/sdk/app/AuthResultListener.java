package com.ss.android.sdk.app;

/** Hears how a sign-in, bind or unbind went; msgResId is the text to tell the user. */
public interface AuthResultListener {
    void onAuthResult(boolean success, int msgResId);
}
