// Stand-in for the WeChat open SDK (old package), which no registry serves; nothing behind it.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    private SendAuth() {
    }

    /** A sign-in request to the WeChat app. */
    public static class Req {
        public String scope;
        public String state;
    }
}
