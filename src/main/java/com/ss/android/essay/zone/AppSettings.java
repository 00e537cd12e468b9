/*
 * Holds the user's settings as fields that the constructor reads once from the essay_settings
 * preferences. The field setters change memory only; saveSettings writes all seven fields back in
 * one apply, and notifySettingsChanged tells Observable observers. init, called from
 * EssayAppSettings' constructor, must run before getInstance returns anything but null. The class
 * also reports cache sizes and hands update state and the WeChat app id on from other singletons.
 */
package com.ss.android.essay.zone;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.update.UpdateManager;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.essay.zone.model.ListState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The user's settings, kept in preferences. Changes are made in memory and written by
 * saveSettings; observers hear of them through notifySettingsChanged. It also keeps, in memory,
 * the list states that list screens hand to the detail pager.
 */
public class AppSettings extends Observable {
    private static AppSettings instance;
    /**
     * Holds the application context from init, so the static instance does not keep an activity
     * alive.
     */
    private final Context context;
    private final SharedPreferences prefs;
    private boolean pokeEnabled;
    private boolean relationsEnabled;
    private boolean commentsEnabled;
    private boolean nightMode;
    private int fontSize;
    private int imageQualityMode;
    private int imageQualityLevel;
    /**
     * Keyed by ChannelInfo.makeKey of channel and category level; it lives in memory only, so it
     * is empty after a restart and saveSettings never writes it.
     */
    private final Map<Integer, ListState> listStates = new HashMap<Integer, ListState>();
    private String reportChannelName;

    private AppSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("essay_settings", Context.MODE_PRIVATE);
        pokeEnabled = prefs.getBoolean("poke_enabled", true);
        relationsEnabled = prefs.getBoolean("relations_enabled", true);
        commentsEnabled = prefs.getBoolean("comments_enabled", true);
        nightMode = prefs.getBoolean("night_mode", false);
        // Defaults are font size 1 (small) and image quality mode 0 (normal images).
        fontSize = prefs.getInt("font_size", 1);
        imageQualityMode = prefs.getInt("image_quality_mode", 0);
        imageQualityLevel = prefs.getInt("image_quality_level", 0);
    }

    /**
     * Replaces any earlier instance, which drops its list states, unsaved changes and observers.
     */
    static void init(Context context) {
        instance = new AppSettings(context.getApplicationContext());
    }

    /**
     * Null until init has run.
     */
    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Read from preferences on each call; nothing in this class sets it.
     */
    public boolean isFirstLaunchDone() {
        return prefs.getBoolean("first_launch_done", false);
    }

    public boolean isPokeEnabled() {
        return pokeEnabled;
    }

    public void setPokeEnabled(boolean enabled) {
        pokeEnabled = enabled;
    }

    public boolean isRelationsEnabled() {
        return relationsEnabled;
    }

    public void setRelationsEnabled(boolean enabled) {
        relationsEnabled = enabled;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(boolean enabled) {
        commentsEnabled = enabled;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean night) {
        nightMode = night;
    }

    /** 1 small, 2 big, 3 huge. */
    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int size) {
        fontSize = size;
    }

    /** The comment text size in sp for the font size. */
    public float getTextSize() {
        // For example, font size 1 gives 15 sp, 2 gives 17 and 3 gives 19.
        return 13 + 2 * fontSize;
    }

    /** 0 normal images; 1 chosen quality, whose level is 0 (hd) or 1 (for writing). */
    public int getImageQualityMode() {
        return imageQualityMode;
    }

    public int getImageQualityLevel() {
        return imageQualityLevel;
    }

    /**
     * Sets mode and level together, in memory only, until saveSettings runs.
     */
    public void setImageQuality(int mode, int level) {
        imageQualityMode = mode;
        imageQualityLevel = level;
    }

    /** The size of the app's cache folder, counted now. */
    public CacheInfo getCacheInfo() {
        // Walks the whole cache folder recursively on every call.
        return CacheInfo.of(context.getCacheDir());
    }

    /** The free space left for the cache. */
    public CharSequence getCacheRemainText() {
        // Uses the usable space on the cache folder's file system, shown in megabytes such as
        // 12.3M.
        return context.getString(R.string.cache_remain_format,
                new CacheInfo(context.getCacheDir().getUsableSpace()).getSizeText());
    }

    public boolean isUpdateEnabled() {
        return UpdateManager.getInstance().isUpdateEnabled();
    }

    /**
     * Writes all seven setting fields in one batch with apply, which updates the shared
     * preferences in memory at once and on disk in the background. Observers are not told;
     * notifySettingsChanged does that.
     */
    public void saveSettings(Context context) {
        prefs.edit().putBoolean("poke_enabled", pokeEnabled).putBoolean("relations_enabled", relationsEnabled)
                .putBoolean("comments_enabled", commentsEnabled).putBoolean("night_mode", nightMode)
                .putInt("font_size", fontSize).putInt("image_quality_mode", imageQualityMode)
                .putInt("image_quality_level", imageQualityLevel).apply();
    }

    public void notifySettingsChanged() {
        // setChanged must come first, because without it Observable.notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }

    /** The saved state of the list of a channel and category level, or null. */
    public ListState getListState(int channelId, int categoryLevel) {
        // Uses the same key function as saveListState, so a state is found only when both channel
        // and level match.
        return listStates.get(ChannelInfo.makeKey(channelId, categoryLevel));
    }

    public void saveListState(int channelId, int categoryLevel, ListState state) {
        // A later save for the same key replaces the earlier state.
        listStates.put(ChannelInfo.makeKey(channelId, categoryLevel), state);
    }

    /** A loaded page's essays as list entries. */
    public List<EssayItem> buildItemList(List<Essay> essays) {
        List<EssayItem> items = new ArrayList<EssayItem>();
        for (Essay essay : essays) {
            // Each item takes the essay's key, publish time and item id, plus the essay itself, in
            // input order.
            items.add(new EssayItem(essay.getItemKey(), essay.publishTime, essay.itemId, essay));
        }
        return items;
    }

    public String getWeixinAppId() {
        // Written fully qualified because this class shares its simple name with the newmedia
        // AppSettings.
        return com.ss.android.newmedia.AppSettings.getInstance().getWeixinAppId();
    }

    public boolean isSharePictureEnabled() {
        // Read from preferences on each call, defaulting to false.
        return prefs.getBoolean("share_picture", false);
    }

    public boolean isSaveReadPosition() {
        // Defaults to true when it was never set.
        return prefs.getBoolean("save_read_position", true);
    }

    public void setShowActionHint(boolean show) {
        // Written at once with apply, unlike the field settings, which wait for saveSettings.
        prefs.edit().putBoolean("show_action_hint", show).apply();
    }

    public String getReportChannelName() {
        return reportChannelName;
    }

    public void setReportChannelName(String name) {
        // Kept in memory only; saveSettings does not write it.
        reportChannelName = name;
    }
}
