/*
 * Gives the server-issued device id. A stored id is loaded at once. Without one, the device
 * registers on a background thread and the id is saved once it arrives.
 */
package com.ss.android.common.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The device id that the server issues when the device registers. It stays empty until the first
 * registration has succeeded; later starts read the stored id.
 */
public final class AppInfo {
    private static final String REGISTER_URL = "http://api.example/2/device/register/";
    private static volatile String deviceId = "";

    private AppInfo() {
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void init(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", "");
        // An id that is already stored means no network call is made.
        if (deviceId.length() > 0) {
            return;
        }
        // Registration runs off the calling thread, so getDeviceId returns "" until the request
        // finishes.
        new Thread("device-register") {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("device_model", Build.MODEL);
                    params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
                    JSONObject json = new JSONObject(NetworkUtils.executePost(REGISTER_URL, params));
                    String id = json.getJSONObject("data").getString("device_id");
                    // The id is committed before it is published, so a later start reads it from
                    // preferences. On failure the id stays empty and only a warning is logged, so
                    // the next init tries again.
                    prefs.edit().putString("device_id", id).commit();
                    deviceId = id;
                } catch (Exception e) {
                    Logger.warn("AppInfo", "device register failed: " + e);
                }
            }
        }.start();
    }
}
