/*
 * Process-wide buffer that holds monitoring events until a CacheFlushThread replays them.
 * Producers add events to bounded lists, each guarded by its own lock, and the flush thread drains
 * them in the same way. flush starts that thread only once a config exists, and it does nothing
 * while flushStarted is set. The nested classes are plain holders whose package-visible fields the
 * flush thread reads directly.
 */
package com.bytedance.framwork.core.monitor;

import java.util.LinkedList;

import org.json.JSONObject;

public class MonitorCache {
    /**
     * An add removes the oldest entry only when the size already exceeds maxSize. With 100, a list
     * grows to 101 entries, and each later add then polls one entry before appending.
     */
    public int maxSize = 100;
    final LinkedList<MetricEvent> metricEvents = new LinkedList<>();
    final LinkedList<ExtraEvent> extraEvents = new LinkedList<>();
    public final LinkedList<LogEvent> logEvents = new LinkedList<>();
    final LinkedList<ApiEvent> apiEvents = new LinkedList<>();
    private boolean flushStarted;
    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed cache.
     */
    private static volatile MonitorCache instance;

    public static MonitorCache getInstance() {
        // The first check avoids locking once the instance exists. The second, under the class
        // lock, stops two racing callers from both creating one.
        if(instance == null) {
            synchronized(MonitorCache.class) {
                if(instance == null) {
                    instance = new MonitorCache();
                }
            }
        }

        return instance;
    }

    public final void addApiEvent(ApiEvent apiEvent) {
        synchronized(this.apiEvents) {
            if(this.apiEvents.size() > this.maxSize) {
                // poll removes the head, which is the oldest event, because add appends at the
                // tail.
                this.apiEvents.poll();
            }

            this.apiEvents.add(apiEvent);
        }
    }

    public final void addMetricEvent(MetricEvent metricEvent) {
        synchronized(this.metricEvents) {
            if(this.metricEvents.size() > this.maxSize) {
                this.metricEvents.poll();
            }

            this.metricEvents.add(metricEvent);
        }
    }

    public final void addExtraEvent(ExtraEvent extraEvent) {
        synchronized(this.extraEvents) {
            if(this.extraEvents.size() > this.maxSize) {
                this.extraEvents.poll();
            }

            this.extraEvents.add(extraEvent);
        }
    }

    public final void flush() {
        // A call made before any config exists starts nothing and leaves flushStarted false, so a
        // later call can still start the thread.
        if(MonitorConfig.getConfig() != null && !this.flushStarted) {
            this.flushStarted = true;
            (new CacheFlushThread(this, "handle_cache_monitor_data")).start();
        }
    }

    public static final class MetricEvent {
        String service;
        String metric;
        float value;
        /**
         * Read by the flush thread for timers and counters: true sends the value at once, false
         * queues it.
         */
        boolean immediate;
        /**
         * Expected to be "timer", "counter" or "store"; the flush thread ignores any other kind.
         */
        String kind;

        public MetricEvent(String service, String metric, float value, boolean immediate, String kind) {
            this.service = service;
            this.metric = metric;
            this.value = value;
            this.immediate = immediate;
            this.kind = kind;
        }
    }

    public static final class LogEvent {
        String type;
        JSONObject data;

        public LogEvent(String type, JSONObject data) {
            this.type = type;
            this.data = data;
        }
    }

    public static final class ApiEvent {
        String type;
        long startTime;
        long duration;
        String url;
        String host;
        String method;
        int statusCode;
        JSONObject extra;

        public ApiEvent(String type, long startTime, long duration, String url, String host, String method, int statusCode, JSONObject extra) {
            this.type = type;
            this.startTime = startTime;
            this.duration = duration;
            this.url = url;
            this.host = host;
            this.method = method;
            this.statusCode = statusCode;
            this.extra = extra;
        }
    }

    public static final class ExtraEvent {
        String name;
        int code;
        JSONObject data;
        JSONObject extra;

        public ExtraEvent(String name, int code, JSONObject data, JSONObject extra) {
            this.name = name;
            this.code = code;
            this.data = data;
            this.extra = extra;
        }
    }
}
