package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;

/**
 * App-wide configuration that the application builds once at start (BaseApplication's
 * createAppConfig): the data path, the WeChat app id and the main activity.
 */
public class AppSettings {
    private static AppSettings instance;

    protected final Context context;
    private final String dataPath;
    private final String weixinAppId;
    private final Class<? extends Activity> mainActivityClass;

    public AppSettings(Context context, String dataPath, String weixinAppId,
            Class<? extends Activity> mainActivityClass) {
        this.context = context.getApplicationContext();
        this.dataPath = dataPath;
        this.weixinAppId = weixinAppId;
        this.mainActivityClass = mainActivityClass;
        instance = this;
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }
}
