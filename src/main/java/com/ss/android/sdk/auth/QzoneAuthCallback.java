package com.ss.android.sdk.auth;

/** Hears how a Qzone single sign-on went. */
public interface QzoneAuthCallback {
    void onComplete(String accessToken, String expiresIn, String openId);

    void onError();

    void onCancel();
}
