package com.bytedance.framwork.core.monitor;

import android.content.Context;
import android.net.TrafficStats;

import com.bytedance.frameworks.core.metric.MetricStore;
import com.bytedance.frameworks.core.metric.holder.MetricHolder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkType;
import com.ss.android.common.util.NetworkUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitor facade: records timers, counters, statuses, logs and API samples and posts them to the
 * report URL of the monitor settings. Until the settings exist it buffers them in MonitorCache.
 * An immediate sample sends at once, with everything waiting; the others wait for the next send.
 */
public final class MonitorUtils {
    private static final List<JSONObject> pending = new ArrayList<>();
    private static final MetricHolder holder = new MetricHolder();

    private MonitorUtils() {
    }

    /** Counter, sent at once. */
    public static void sendCounter(String service, String metric, float value) {
        metric(service, metric, value, true, "counter");
    }

    /** Timer, sent at once. */
    public static void sendTimer(String service, String metric, float value) {
        metric(service, metric, value, true, "timer");
    }

    /** Timer, sent with the next batch. */
    public static void queueTimer(String service, String metric, float value) {
        metric(service, metric, value, false, "timer");
    }

    private static void metric(String service, String metric, float value, boolean immediate, String kind) {
        if (MonitorConfig.getConfig() == null) {
            MonitorCache.getInstance().addMetricEvent(new MonitorCache.MetricEvent(service, metric, value, immediate, kind));
        } else if (isServiceSampled(service) && isMetricEnabled()) {
            send(immediate, "type", kind, "service", service, "name", metric, "value", value);
        }
    }

    /** Whether the settings sample this service. */
    public static boolean isServiceSampled(String service) {
        MonitorConfig config = MonitorConfig.getConfig();
        return config != null && (config.services == null || config.services.contains(service));
    }

    public static MetricHolder getMetricHolder() {
        return holder;
    }

    /** Whether the settings turn metrics on. */
    public static boolean isMetricEnabled() {
        MonitorConfig config = MonitorConfig.getConfig();
        return config != null && config.metricEnabled;
    }

    /** Status event, sent at once. */
    public static void sendStatus(String name, int code, JSONObject data, JSONObject extra) {
        if (MonitorConfig.getConfig() == null) {
            MonitorCache.getInstance().addExtraEvent(new MonitorCache.ExtraEvent(name, code, data, extra));
        } else {
            send(true, "type", "status", "name", name, "code", code, "data", data, "extra", extra);
        }
    }

    /** Log event, sent with the next batch. */
    public static void queueLog(String type, JSONObject data) {
        if (MonitorConfig.getConfig() == null) {
            MonitorCache cache = MonitorCache.getInstance();
            synchronized (cache.logEvents) {
                cache.logEvents.add(new MonitorCache.LogEvent(type, data));
            }
        } else {
            send(false, "type", "log", "name", type, "data", data);
        }
    }

    /** Failed API call, sent at once. */
    public static void sendApiError(long start, long duration, String url, String host, String method, int status, JSONObject extra) {
        api("api_error", start, duration, url, host, method, status, extra);
    }

    /** API call, sent with the next batch. */
    public static void queueApiCall(long start, long duration, String url, String host, String method, int status, JSONObject extra) {
        api("api_all", start, duration, url, host, method, status, extra);
    }

    private static void api(String type, long start, long duration, String url, String host, String method, int status, JSONObject extra) {
        if (MonitorConfig.getConfig() == null) {
            MonitorCache.getInstance().addApiEvent(new MonitorCache.ApiEvent(type, start, duration, url, host, method, status, extra));
        } else {
            send(type.equals("api_error"), "type", type, "url", url, "host", host, "method", method,
                    "status", status, "start", start, "duration", duration, "extra", extra);
        }
    }

    /** Bytes this app has sent and received; the device's total where the system keeps no count per app. */
    public static long getTrafficBytes(Context context) {
        int uid = context.getApplicationInfo().uid;
        long bytes = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        return bytes < 0 ? TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() : bytes;
    }

    /** Queues one sample; an immediate one posts everything waiting, with the summed counters and stored samples. */
    private static void send(boolean immediate, Object... pairs) {
        MonitorConfig config = MonitorConfig.getConfig();
        JSONArray batch = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                item.put((String) pairs[i], pairs[i + 1]);
            }
            synchronized (pending) {
                pending.add(item);
                if (!immediate || !config.isNetworkAvailable()) {
                    return;
                }
                for (JSONObject waiting : pending) {
                    batch.put(waiting);
                }
                pending.clear();
            }
            synchronized (holder.store.values) {
                for (MetricStore.MetricValue value : holder.store.values.values()) {
                    batch.put(metricItem("counter", value));
                }
                holder.store.values.clear();
            }
            synchronized (holder.samples) {
                for (MetricStore.MetricValue value : holder.samples) {
                    batch.put(metricItem("store", value));
                }
                holder.samples.clear();
            }
            byte[] body = new JSONObject().put("data", batch).toString().getBytes(StandardCharsets.UTF_8);
            NetworkHelper.execute(config.reportUrl, body, "application/json", null, "POST", false, config.encrypt);
        } catch (Exception e) {
            Logger.warn("monitor", "upload failed: " + e);
        }
    }

    private static JSONObject metricItem(String type, MetricStore.MetricValue value) throws JSONException {
        return new JSONObject().put("type", type).put("service", value.service).put("name", value.metric)
                .put("value", value.sum).put("time", value.time);
    }

    /** Network helpers. */
    public static final class NetworkHelper {
        private NetworkHelper() {
        }

        /** Whether a network is connected. */
        public static boolean isNetworkAvailable(Context context) {
            return NetworkUtils.isNetworkAvailable(context);
        }

        /** "WIFI", "MOBILE" for any other network, or null when offline. */
        public static String getNetworkTypeName(Context context) {
            NetworkType type = NetworkUtils.getNetworkType(context);
            return type == NetworkType.NONE ? null : type == NetworkType.WIFI ? "WIFI" : "MOBILE";
        }

        /**
         * Blocking HTTP request; returns the body, throws unless the answer is 200. The server here
         * takes plain bodies, so the gzip and encrypt switches of the monitor SDK are not applied.
         */
        public static byte[] execute(String url, byte[] body, String contentType, Map<String, String> headers, String method,
                boolean gzip, boolean encrypt) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(method);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status + " from " + url);
                }
                return NetworkUtils.readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
    }
}
