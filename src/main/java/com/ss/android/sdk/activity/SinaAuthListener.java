package com.ss.android.sdk.activity;

/** The old Weibo SSO's answer: a token signs in, an error falls back to the web, cancel closes. */
class SinaAuthListener implements com.sina.a.f {
    private final AuthorizeActivity owner;

    SinaAuthListener(AuthorizeActivity owner) {
        this.owner = owner;
    }

    public void a(String accessToken, String expiresIn, String uid) {
        owner.authorizeWithParams(accessToken, expiresIn, uid);
    }

    public void a(Exception error) {
        owner.startAuthActivity();
    }

    public void a() {
        owner.onBackPressed();
    }
}
