package com.ss.android.sdk.activity;

import android.os.Bundle;

/** The Weibo SDK's answer: a token signs in, an error falls back to the web, cancel closes. */
class WeiboSsoListener implements com.sina.weibo.sdk.a.c {
    private final AuthorizeActivity owner;

    WeiboSsoListener(AuthorizeActivity owner) {
        this.owner = owner;
    }

    public void a(Bundle values) {
        owner.authorizeWithParams(values.getString("access_token"), values.getString("expires_in"), values.getString("uid"));
    }

    public void a(Exception error) {
        owner.startAuthActivity();
    }

    public void a() {
        owner.onBackPressed();
    }
}
