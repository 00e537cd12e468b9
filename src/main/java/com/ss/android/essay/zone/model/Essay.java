package com.ss.android.essay.zone.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A post: its text, images, author and counts, as the server sends it.
 */
public class Essay {
    public long itemId;
    public long userId;
    public String userName;
    public String avatarUrl;
    public int channelId;
    public String content;
    public long publishTime;
    public int diggCount;
    public int buryCount;
    public int commentCount;
    public int favoriteCount;
    public int repostCount;
    public boolean favorited;
    public boolean userDigg;
    public boolean userBury;
    public boolean ad;
    public String shareUrl;
    public ImageInfo largeImage;
    public ImageInfo middleImage;
    public final List<ImageInfo> imageList = new ArrayList<ImageInfo>();
    /** The post's video; null for none. */
    public VideoInfo video;
    public ShareType shareType = ShareType.ShareHtml;

    public Essay(JSONObject json) {
        itemId = json.optLong("group_id");
        channelId = json.optInt("channel_id");
        content = json.optString("content");
        publishTime = json.optLong("create_time");
        diggCount = json.optInt("digg_count");
        buryCount = json.optInt("bury_count");
        commentCount = json.optInt("comment_count");
        favoriteCount = json.optInt("favorite_count");
        repostCount = json.optInt("repost_count");
        favorited = json.optBoolean("user_favorite");
        userDigg = json.optBoolean("user_digg");
        userBury = json.optBoolean("user_bury");
        ad = json.optBoolean("is_ad");
        shareUrl = json.optString("share_url");
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            userId = user.optLong("user_id");
            userName = user.optString("name");
            avatarUrl = user.optString("avatar_url");
        }
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            imageList.add(new ImageInfo(images.optJSONObject(i)));
        }
        JSONObject videoJson = json.optJSONObject("video");
        if (videoJson != null) {
            video = new VideoInfo(videoJson);
        }
        if (!imageList.isEmpty()) {
            largeImage = imageList.get(0);
            middleImage = largeImage;
        }
    }

    public boolean isAd() {
        return ad;
    }

    public String getItemKey() {
        return "essay_" + itemId;
    }
}
