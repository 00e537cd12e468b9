package com.ss.android.common.update;

import android.content.Context;

import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.common.util.Logger;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Knows whether the server offers a newer version than the running one. checkUpdate asks in the
 * background; until an answer arrives there is no update.
 */
public class UpdateManager {
    static final String CHECK_URL = "http://api.example/check_version/";
    private static final UpdateManager instance = new UpdateManager();

    private volatile boolean hasUpdate;
    private volatile boolean forceUpdate;
    private volatile boolean silentUpdate;

    public static UpdateManager getInstance() {
        return instance;
    }

    public boolean isUpdateEnabled() {
        return true;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isSilentUpdate() {
        return silentUpdate;
    }

    public void checkUpdate(Context context, final String clientVersion, final String updateVersionCode) {
        new Thread("update_check") {
            @Override
            public void run() {
                checkNow(clientVersion, updateVersionCode);
            }
        }.start();
    }

    /**
     * Asks the server on the calling thread; the answer is then what hasUpdate() reports. False when
     * no answer came: hasUpdate() keeps the last one.
     */
    public boolean checkNow(String clientVersion, String updateVersionCode) {
        try {
            String url = CHECK_URL + "?version_name=" + URLEncoder.encode(clientVersion, "UTF-8")
                    + "&update_version_code=" + URLEncoder.encode(updateVersionCode, "UTF-8");
            byte[] body = MonitorUtils.NetworkHelper.execute(url, null, null, null, "GET", false, false);
            JSONObject data = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("data");
            hasUpdate = data.optBoolean("has_update");
            forceUpdate = hasUpdate && data.optBoolean("force_update");
            silentUpdate = hasUpdate && data.optBoolean("silent_update");
            return true;
        } catch (Exception e) {
            Logger.warn("UpdateManager", "update check failed: " + e);
            return false;
        }
    }
}
