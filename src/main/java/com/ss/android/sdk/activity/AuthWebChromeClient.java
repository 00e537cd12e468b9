/*
 * Passes the auth page's loading progress to AuthActivity and, once it reaches 100 percent, also
 * has it post its progress timeout.
 */
package com.ss.android.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the auth page's loading progress. */
class AuthWebChromeClient extends WebChromeClient {
    private final AuthActivity owner;

    AuthWebChromeClient(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        owner.updateProgress(progress);
        if (progress >= 100) {
            owner.postProgressTimeout();
        }
    }
}
