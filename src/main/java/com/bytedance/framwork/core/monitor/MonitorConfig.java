package com.bytedance.framwork.core.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.frameworks.baselib.network.check.AvailabilityCheck;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of the monitor, fetched from the server. Until they arrive (or the fetch fails and the
 * defaults take over), getConfig() is null and the monitor facade buffers into MonitorCache.
 */
public class MonitorConfig {
    static final String REPORT_URL = "http://api.example/monitor/collect/";
    /** The settings URLs, tried in order. */
    static List<String> urls = Arrays.asList("http://api.example/monitor/settings/",
            "http://api.example/monitor/settings/backup/");
    /** Set once the defaults stand in for settings that could not be fetched. */
    static volatile boolean fallback;
    private static volatile MonitorConfig instance;
    private static volatile boolean ready;

    private final Context context;
    private final AvailabilityCheck availabilityCheck = new NetworkAvailableCheck();
    /** Traffic accounting by network type. */
    boolean enabled = true;
    public boolean encrypt;
    public boolean metricEnabled = true;
    /** The sampled services; null samples every service. */
    public Set<String> services;
    public String reportUrl = REPORT_URL;
    String networkType;
    long mobileTraffic;
    long wifiTraffic;
    long trafficStart;

    private MonitorConfig(Context context) {
        this.context = context;
    }

    /**
     * Starts the monitor: counts traffic by network type from now on and fetches the settings in
     * the background; the events buffered until then are replayed once they arrive.
     */
    public static void init(Context context) {
        MonitorConfig config = new MonitorConfig(context.getApplicationContext());
        instance = config;
        ready = false;
        fallback = false;
        config.context.registerReceiver(new NetworkChangeReceiver(config), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        new UrlFetchTask(config).start();
    }

    public static MonitorConfig getConfig() {
        return ready ? instance : null;
    }

    static String buildUrl(String url) {
        return url + "?device_platform=android&package=" + instance.context.getPackageName();
    }

    /** Applies the settings answer; an answer without data throws, so the next URL is tried. */
    static void handleResponse(MonitorConfig config, JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        config.enabled = data.optBoolean("enabled", true);
        config.metricEnabled = data.optBoolean("metric", true);
        config.reportUrl = data.optString("report_url", REPORT_URL);
        JSONArray services = data.optJSONArray("services");
        if (services != null) {
            config.services = new HashSet<>();
            for (int i = 0; i < services.length(); i++) {
                config.services.add(services.getString(i));
            }
        }
        ready = true;
        MonitorCache.getInstance().flush();
    }

    /** The settings could not be fetched: the defaults take over and the failure is sent. */
    static void reportFailure() {
        fallback = true;
        ready = true;
        MonitorUtils.sendStatus("monitor_settings_failed", 1, null, null);
    }

    /** Persists the traffic totals by network type. */
    static void updateTraffic(Context context, String networkType, long mobile, long wifi, long start) {
        context.getSharedPreferences("monitor_traffic", Context.MODE_PRIVATE).edit()
                .putString("network_type", networkType)
                .putLong("mobile_traffic", mobile)
                .putLong("wifi_traffic", wifi)
                .putLong("traffic_start", start)
                .apply();
    }

    public boolean isNetworkAvailable() {
        return availabilityCheck.isAvailable(context);
    }
}
