package com.ss.android.sdk;

/** The screen side of an AccountResultHandler. */
public interface AccountHandlerCallback {
    void onLoadResult(boolean success, int errCode);

    void onReload();

    int getPageId();
}
