package com.ss.android.essay.lib;

import android.app.Application;

import com.ss.android.common.info.AppInfo;
import com.ss.android.newmedia.AppSettings;
import com.ss.android.sdk.app.AuthPlatformManager;

/**
 * Application base: builds the app configuration, loads the session and registers the device at start.
 */
public abstract class BaseApplication extends Application {

    /**
     * The app's name, id, user-agent name and version; the config holders that the subclass sets
     * carry what the requests send.
     */
    protected BaseApplication(String appName, String appId, String userAgentName, int versionCode) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createAppConfig();
        AuthPlatformManager.init(this);
        AppInfo.init(this);
    }

    protected abstract AppSettings createAppConfig();
}
