package com.ss.android.essay.zone.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.AppSettings;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.sdk.app.AuthPlatformManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends item actions to the server on their own thread. The server's answer carries the item's
 * new counts and favourite state, which are copied into the essay; a refused favourite change is
 * undone. The listener hears of it on the main thread.
 */
public class ActionManager {
    public static final int DIGG = 1;
    public static final int BURY = 2;
    public static final int REPOST = 3;
    public static final int FAVORITE = 4;
    public static final int UNFAVORITE = 5;
    private static final String ACTION_URL = "http://api.example/2/essay/zone/item/action/";
    private static final String[] NAMES = {null, "digg", "bury", "repost", "favorite", "unfavorite"};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActionListener listener;

    public ActionManager(Context context, AppSettings settings, Object unused1, Object unused2, Object unused3) {
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /** Sends action (DIGG ... UNFAVORITE) on the essay, or on its comment when commentId > 0. */
    public void sendAction(final int action, final Essay essay, long commentId, Object extra, final boolean notify,
            int source) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("action", NAMES[action]);
        params.put("group_id", String.valueOf(essay.itemId));
        params.put("user_id", String.valueOf(AuthPlatformManager.getInstance().getUserId()));
        params.put("source", String.valueOf(source));
        if (commentId > 0) {
            params.put("comment_id", String.valueOf(commentId));
        }
        new Thread("item-action") {
            @Override
            public void run() {
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(NetworkUtils.executePost(ACTION_URL, params));
                    data = "success".equals(json.optString("message")) ? json.optJSONObject("data") : null;
                } catch (Exception e) {
                    Logger.warn("ActionManager", NAMES[action] + " failed: " + e);
                }
                final JSONObject item = data;
                handler.post(new Runnable() {
                    public void run() {
                        if (item != null) {
                            essay.diggCount = item.optInt("digg_count");
                            essay.buryCount = item.optInt("bury_count");
                            essay.repostCount = item.optInt("repost_count");
                            essay.favoriteCount = item.optInt("favorite_count");
                            essay.favorited = item.optBoolean("user_favorite");
                        } else if (action == FAVORITE || action == UNFAVORITE) {
                            essay.favorited = action == UNFAVORITE;
                        }
                        if (notify && listener != null) {
                            listener.onActionDone(action, essay, item != null);
                        }
                    }
                });
            }
        }.start();
    }
}
