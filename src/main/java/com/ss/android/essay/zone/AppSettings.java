package com.ss.android.essay.zone;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.essay.zone.model.ListState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's settings, kept in preferences, and the list states that list screens hand to the
 * detail pager, kept in memory.
 */
public class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;
    private final Map<Integer, ListState> listStates = new HashMap<Integer, ListState>();
    private String reportChannelName;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("essay_settings", Context.MODE_PRIVATE);
    }

    static void init(Context context) {
        instance = new AppSettings(context.getApplicationContext());
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isFirstLaunchDone() {
        return prefs.getBoolean("first_launch_done", false);
    }

    /** The saved state of the list of a channel and category level, or null. */
    public ListState getListState(int channelId, int categoryLevel) {
        return listStates.get(ChannelInfo.makeKey(channelId, categoryLevel));
    }

    public void saveListState(int channelId, int categoryLevel, ListState state) {
        listStates.put(ChannelInfo.makeKey(channelId, categoryLevel), state);
    }

    /** A loaded page's essays as list entries. */
    public List<EssayItem> buildItemList(List<Essay> essays) {
        List<EssayItem> items = new ArrayList<EssayItem>();
        for (Essay essay : essays) {
            items.add(new EssayItem(essay.getItemKey(), essay.publishTime, essay.itemId, essay));
        }
        return items;
    }

    public String getWeixinAppId() {
        return com.ss.android.newmedia.AppSettings.getInstance().getWeixinAppId();
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    public boolean isSharePictureEnabled() {
        return prefs.getBoolean("share_picture", false);
    }

    public boolean isSaveReadPosition() {
        return prefs.getBoolean("save_read_position", true);
    }

    public void setShowActionHint(boolean show) {
        prefs.edit().putBoolean("show_action_hint", show).commit();
    }

    public String getReportChannelName() {
        return reportChannelName;
    }

    public void setReportChannelName(String name) {
        reportChannelName = name;
    }
}
