package com.ss.android.essay.zone.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the config and the ids of its channels.
 */
public class CategoryInfo {
    public int id;
    public String name;
    public String iconUrl;
    /** A local icon; 0 for none. */
    public int iconRes;
    public final List<Integer> channelIds = new ArrayList<Integer>();

    public CategoryInfo(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        iconUrl = json.optString("icon_url");
        JSONArray ids = json.optJSONArray("channel_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            channelIds.add(ids.optInt(i));
        }
    }
}
