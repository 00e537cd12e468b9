package com.ss.android.sdk.model;

import com.ss.android.sdk.app.AuthPlatformManager;

import org.json.JSONObject;

/**
 * A comment on an item, with its author and the user it answers. userDigg / userBury: this user
 * has dug or buried it here.
 */
public class CommentItem {
    public long id;
    public long groupId;
    public long userId;
    public String userName;
    public String userAvatar;
    public String content;
    public int diggCount;
    public int buryCount;
    public boolean userDigg;
    public boolean userBury;
    public long replyUserId;
    public String replyUserName;

    public CommentItem(JSONObject json) {
        id = json.optLong("id");
        groupId = json.optLong("group_id");
        content = json.optString("text");
        diggCount = json.optInt("digg_count");
        buryCount = json.optInt("bury_count");
        replyUserId = json.optLong("reply_to_user_id");
        replyUserName = json.optString("reply_to_user_name", null);
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            userId = user.optLong("user_id");
            userName = user.optString("name");
            userAvatar = user.optString("avatar_url");
        }
    }

    /** The text a repost of this comment starts with; the user's own comment is quoted without a name. */
    public String getRepostText(AuthPlatformManager account) {
        return (account.getUserId() == userId ? "//" : "//@" + userName + "：") + content;
    }
}
