package com.ss.android.essay.zone;

/**
 * App-wide state shared by the screens: the share request waiting for a sign-in.
 */
public class EssayApp {
    private static final EssayApp instance = new EssayApp();
    private Object shareRequest;

    public static EssayApp getInstance() {
        return instance;
    }

    public void setShareRequest(Object request) {
        this.shareRequest = request;
    }
}
