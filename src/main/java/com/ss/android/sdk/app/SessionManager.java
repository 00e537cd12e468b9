package com.ss.android.sdk.app;

import com.ss.android.sdk.model.AuthPlatform;
import com.ss.android.sdk.model.ShareAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The login session as the list screens ask for it: the signed-in account's user and share platforms. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final Map<String, ShareAccount> accounts = new HashMap<String, ShareAccount>();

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

    /** The share platforms, each logged in when the user has bound it; selected stays as set. */
    public ShareAccount[] getPlatforms() {
        List<AuthPlatform> platforms = AuthPlatformManager.getInstance().getPlatforms();
        ShareAccount[] out = new ShareAccount[platforms.size()];
        for (int i = 0; i < out.length; i++) {
            AuthPlatform platform = platforms.get(i);
            ShareAccount account = accounts.get(platform.name);
            if (account == null) {
                account = new ShareAccount(platform.name, platform.displayName);
                accounts.put(platform.name, account);
            }
            account.loggedIn = platform.isLogin;
            out[i] = account;
        }
        return out;
    }
}
