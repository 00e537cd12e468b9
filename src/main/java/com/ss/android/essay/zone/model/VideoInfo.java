package com.ss.android.essay.zone.model;

import org.json.JSONObject;

/** A post's video: where it plays from and its title. */
public class VideoInfo {
    public String url;
    public String title;

    public VideoInfo(JSONObject json) {
        url = json.optString("url");
        title = json.optString("title");
    }
}
