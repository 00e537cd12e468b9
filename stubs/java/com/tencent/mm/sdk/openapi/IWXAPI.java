// Stand-in for the WeChat open SDK (old package), which no registry serves; nothing behind it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** The stand-in's WeChat app is never installed. */
    boolean isWXAppInstalled();

    /** Hands a request to the WeChat app; false when it cannot. */
    boolean sendReq(SendAuth.Req req);
}
