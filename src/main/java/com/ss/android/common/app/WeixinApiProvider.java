package com.ss.android.common.app;

import com.tencent.mm.sdk.openapi.IWXAPI;

/** A screen that holds the WeChat API it registered, or null. */
public interface WeixinApiProvider {
    IWXAPI getWxApi();
}
