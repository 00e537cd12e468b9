package com.ss.android.essay.zone.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A channel of the config: its name, icon, category and counts.
 */
public class ChannelInfo {
    public int id;
    public String title;
    /** A name to show instead of title; empty for none. */
    public String displayTitle;
    public String intro;
    public String iconUrl;
    public int categoryId;
    public int type;
    public int reportCategoryId;
    public int userCount;
    public int postCount;
    public boolean isFollowed;
    public boolean softwareLayer;
    /** The categories the review screen offers for the channel's essays. */
    public final ArrayList<Integer> categoryIds = new ArrayList<Integer>();
    /** What a post may hold: 1 text, 2 an image, 4 an image that must decode, 8 a video. */
    public int postTypes;
    /** The most images a post of the new editor may hold. */
    public int maxMedia;
    public String defaultText;
    public String hint;

    public ChannelInfo(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("name");
        displayTitle = json.optString("display_name");
        intro = json.optString("intro");
        iconUrl = json.optString("icon_url");
        categoryId = json.optInt("category_id");
        type = json.optInt("type");
        reportCategoryId = json.optInt("report_category_id");
        userCount = json.optInt("user_count");
        postCount = json.optInt("post_count");
        isFollowed = json.optBoolean("is_followed");
        softwareLayer = json.optBoolean("software_layer");
        JSONArray ids = json.optJSONArray("category_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            categoryIds.add(ids.optInt(i));
        }
        postTypes = json.optInt("post_types", 1);
        maxMedia = json.optInt("max_media", 1);
        defaultText = json.optString("default_text");
        hint = json.optString("hint");
    }

    public boolean allowsText() {
        return (postTypes & 1) != 0;
    }

    public boolean allowsImage() {
        return (postTypes & 2) != 0;
    }

    public boolean allowsValidImage() {
        return (postTypes & 4) != 0;
    }

    public boolean allowsVideo() {
        return (postTypes & 8) != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelInfo && ((ChannelInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /** The key under which a list of a channel and category level keeps its state. */
    public static int makeKey(int channelId, int categoryLevel) {
        return channelId * 100 + categoryLevel;
    }
}
