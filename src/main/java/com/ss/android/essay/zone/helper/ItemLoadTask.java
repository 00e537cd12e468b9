package com.ss.android.essay.zone.helper;

import com.ss.android.common.util.WeakHandler;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.sdk.app.AuthPlatformManager;

import org.json.JSONObject;

/**
 * Loads one item by id from the server on its own thread: message 500 with the Essay, or 501 when
 * it cannot be had.
 */
public class ItemLoadTask extends Thread {
    public static final int MSG_OK = 500;
    public static final int MSG_FAIL = 501;
    private static final String ITEM_URL = "http://api.example/2/essay/zone/item/";
    private final WeakHandler handler;
    private final String url;

    public ItemLoadTask(WeakHandler handler, long itemId, boolean fromNotification, String deviceInfo) {
        this.handler = handler;
        this.url = ITEM_URL + "?group_id=" + itemId + "&user_id=" + AuthPlatformManager.getInstance().getUserId()
                + "&from_notification=" + (fromNotification ? 1 : 0) + "&resolution=" + deviceInfo;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(NetworkUtils.executeGet(url));
            if ("success".equals(json.optString("message"))) {
                handler.obtainMessage(MSG_OK, new Essay(json.getJSONObject("data"))).sendToTarget();
                return;
            }
        } catch (Exception e) {
            Logger.warn("ItemLoadTask", url + " failed: " + e);
        }
        handler.sendEmptyMessage(MSG_FAIL);
    }
}
