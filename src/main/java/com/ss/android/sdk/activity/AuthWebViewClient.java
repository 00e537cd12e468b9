package com.ss.android.sdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Hands each navigation of the auth page to AuthActivity, which takes the callback URL. */
class AuthWebViewClient extends WebViewClient {
    private final AuthActivity owner;

    AuthWebViewClient(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return owner.handleUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.postProgressTimeout();
    }
}
