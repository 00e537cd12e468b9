package com.ss.android.sdk.activity;

import com.ss.android.sdk.auth.QzoneAuthCallback;

/** The Qzone SSO's answer: a token signs in, an error falls back to the web, cancel closes. */
class QzoneAuthListener implements QzoneAuthCallback {
    private final AuthorizeActivity owner;

    QzoneAuthListener(AuthorizeActivity owner) {
        this.owner = owner;
    }

    public void onComplete(String accessToken, String expiresIn, String openId) {
        owner.authorizeWithParams(accessToken, expiresIn, openId);
    }

    public void onError() {
        owner.startAuthActivity();
    }

    public void onCancel() {
        owner.onBackPressed();
    }
}
