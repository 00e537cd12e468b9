/*
 * Builds the POST parameters in the constructor, from the item id and the user id read at that
 * moment, then sends them when the thread runs. A missing handler leaves the delete running
 * unheard.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes the signed-in user's post on the server, on its own thread; a handler, when given,
 * hears 1 (deleted) or 0.
 */
public class DeleteTask extends Thread {
    private static final String DELETE_URL = "http://api.example/2/essay/zone/item/delete/";
    private final Handler handler;
    private final Map<String, String> params = new HashMap<String, String>();

    public DeleteTask(Context context, Handler handler, long itemId, boolean isEssay) {
        this.handler = handler;
        params.put("group_id", String.valueOf(itemId));
        // AuthPlatformManager must be initialized before construction; a later sign-out does not
        // change the id sent.
        params.put("user_id", String.valueOf(AuthPlatformManager.getInstance().getUserId()));
    }

    @Override
    public void run() {
        boolean ok = false;
        try {
            // Any exception, including a bad JSON body, leaves ok false.
            ok = "success".equals(new JSONObject(NetworkUtils.executePost(DELETE_URL, params)).optString("message"));
        } catch (Exception e) {
            Logger.warn("DeleteTask", "delete " + params + " failed: " + e);
        }
        if (handler != null) {
            handler.sendEmptyMessage(ok ? 1 : 0);
        }
    }
}
