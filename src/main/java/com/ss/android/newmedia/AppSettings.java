package com.ss.android.newmedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.ss.android.sdk.Article;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.activity.AccountFragment;
import com.ss.android.sdk.activity.BrowserFragment;
import com.ss.android.sdk.activity.CommentHelper;
import com.ss.android.sdk.app.CommentData;

import java.util.HashMap;
import java.util.Map;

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
    private final Map<Long, CommentData> comments = new HashMap<Long, CommentData>();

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

    /** Weibo sign-in goes through the new Weibo SDK unless MediaAppConfig forces the old SSO. */
    public boolean isWeiboSdkEnabled() {
        return !MediaAppConfig.forceOldWeiboSso;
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

    /** The app's own comment editor and rows: none, the comment screen's are used. */
    public CommentHelper getCommentHelper(Activity activity) {
        return null;
    }

    /** An item known by its id only: its comment count is not known. */
    public Article createArticle(long groupId, ItemType type) {
        return new Article(groupId, type, 0L);
    }

    /** The comments an item's comment screen held when it last closed, or null. */
    public CommentData getCommentData(Article article) {
        return comments.get(article.groupId);
    }

    public void saveCommentData(Article article, CommentData data) {
        comments.put(data.groupId, data);
    }

    /** Screens follow the night mode. */
    public boolean followsNightMode() {
        return true;
    }

    public boolean isNightMode() {
        return com.ss.android.essay.zone.AppSettings.getInstance().isNightMode();
    }

    public void setNightMode(boolean night) {
        com.ss.android.essay.zone.AppSettings.getInstance().setNightMode(night);
        com.ss.android.essay.zone.AppSettings.getInstance().saveSettings(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** Whether the comment screen's hint was shown. */
    public boolean isCommentHintShown() {
        return prefs().getBoolean("comment_hint_shown", false);
    }

    public void setCommentHintShown(boolean shown) {
        prefs().edit().putBoolean("comment_hint_shown", shown).apply();
    }

    /** The user found the comment menu: the hint that teaches it is not needed. */
    public void setCommentMenuFound(Context context, boolean found) {
        setCommentHintShown(found);
    }
}
