package com.ss.android.essay.lib;

import android.app.Application;

import com.bytedance.framwork.core.monitor.MonitorConfig;
import com.igexin.sdk.GeTuiPushAdapter;
import com.ss.android.common.info.AppInfo;
import com.ss.android.essay.lib.settings.LibSettings;
import com.ss.android.newmedia.AppSettings;
import com.ss.android.sdk.app.AuthPlatformManager;

/**
 * Application base: at start, builds the app configuration, loads the session, registers the
 * device, starts the monitor and registers push (GeTui, push type 4).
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
        LibSettings.init(this);
        MonitorConfig.init(this);
        new GeTuiPushAdapter().registerPush(this, 4);
    }

    protected abstract AppSettings createAppConfig();
}
