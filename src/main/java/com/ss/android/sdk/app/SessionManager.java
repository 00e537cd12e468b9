package com.ss.android.sdk.app;

/** The login session as the list screens ask for it: the signed-in account's user. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /** The listener hears each sign-in's result. */
    public void addAccountListener(AuthResultListener listener) {
        AuthPlatformManager.getInstance().addListener(listener);
    }

    public long getUserId() {
        return AuthPlatformManager.getInstance().getUserId();
    }
}
