// Stand-in for the WeChat open SDK (old package), which no registry serves; nothing behind it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return id != null && id.equals(appId);
            }

            public boolean isWXAppInstalled() {
                return false;
            }

            public boolean sendReq(SendAuth.Req req) {
                return isWXAppInstalled();
            }
        };
    }
}
