package com.ss.android.sdk.auth;

/** Hears whether the WeChat app signed the user in. */
public interface WeixinAuthListener {
    void onWeixinAuthResult(boolean success);
}
