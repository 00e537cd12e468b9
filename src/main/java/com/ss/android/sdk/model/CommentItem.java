package com.ss.android.sdk.model;

import org.json.JSONObject;

/**
 * A comment on an item, with its author.
 */
public class CommentItem {
    public long id;
    public long userId;
    public String userName;
    public String userAvatar;
    public String content;
    public int diggCount;

    public CommentItem(JSONObject json) {
        id = json.optLong("id");
        content = json.optString("text");
        diggCount = json.optInt("digg_count");
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            userId = user.optLong("user_id");
            userName = user.optString("name");
            userAvatar = user.optString("avatar_url");
        }
    }
}
