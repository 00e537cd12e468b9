package com.ss.android.sdk.auth;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;

/** Asks the WeChat app to sign the user in. */
public final class WeixinAuthHelper {
    private WeixinAuthHelper() {
    }

    /** False when the request could not be handed to WeChat. */
    public static boolean sendAuthRequest(Activity activity, IWXAPI api, String scope, String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        return api.sendReq(req);
    }
}
