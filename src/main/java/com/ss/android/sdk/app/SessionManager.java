package com.ss.android.sdk.app;

/** The login session as the list screens ask for it: the signed-in account's user. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public long getUserId() {
        return AuthPlatformManager.getInstance().getUserId();
    }
}
