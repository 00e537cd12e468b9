package com.ss.android.newmedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ss.android.sdk.activity.AccountFragment;
import com.ss.android.sdk.activity.BrowserFragment;

/**
 * App-wide configuration that the application builds once at start (BaseApplication's
 * createAppConfig): the data path, the WeChat app id, the main activity, and the sign-in and
 * browser screens' choices.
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

    public boolean isNightMode() {
        return com.ss.android.essay.zone.AppSettings.getInstance().isNightMode();
    }

    /** A dialog builder in the day or night look. */
    public AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context, isNightMode() ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    /** Weibo sign-in goes through the new Weibo SDK (unless MediaAppConfig forces the old SSO). */
    public boolean isWeiboSdkEnabled() {
        return true;
    }

    public Fragment createAccountFragment() {
        return new AccountFragment();
    }

    public BrowserFragment newBrowserFragment() {
        return new BrowserFragment();
    }

    /** 0: pages open in the app's own browser screen. */
    public int getBrowserType() {
        return 0;
    }
}
