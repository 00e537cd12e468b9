package com.ss.android.sdk.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account: user id, name, description and avatar, kept in preferences so the
 * session survives a restart. A user id of 0 means signed out.
 */
public class AuthPlatformManager {
    private static AuthPlatformManager instance;
    private final SharedPreferences prefs;
    private long userId;
    private String userName;
    private String userDescription;
    private String avatarUrl;

    private AuthPlatformManager(Context context) {
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        userId = prefs.getLong("user_id", 0);
        userName = prefs.getString("user_name", null);
        userDescription = prefs.getString("user_description", null);
        avatarUrl = prefs.getString("avatar_url", null);
    }

    /** Called once by the application at start. */
    public static void init(Context context) {
        instance = new AuthPlatformManager(context.getApplicationContext());
    }

    /** Reloads the stored session, as after the account screens changed it. */
    public static void refreshAuth(Context context, boolean notify, boolean force) {
        init(context);
    }

    public static AuthPlatformManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return userId > 0;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
