/*
 * Drains the four event queues of a MonitorCache on a background thread and replays each event
 * through MonitorUtils. Each queue is copied and cleared under its own lock and then processed
 * outside it, so code adding events waits only for the copy. Metric events are routed by kind and
 * the immediate flag, while extra, log and API events each go to one MonitorUtils call. A
 * Throwable escaping any step ends the run without rethrowing.
 */
package com.bytedance.framwork.core.monitor;

import android.text.TextUtils;

import java.util.LinkedList;

import com.bytedance.frameworks.core.metric.MetricStore;
import com.bytedance.frameworks.core.metric.holder.MetricHolder;

final class CacheFlushThread extends Thread {
    private MonitorCache owner;

    CacheFlushThread(MonitorCache owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            LinkedList<MonitorCache.MetricEvent> metrics;
            // Copying and clearing in one locked step means an event added by another thread
            // either joins this batch or stays queued. It never slips in between the copy and the
            // clear.
            synchronized(owner.metricEvents) {
                metrics = new LinkedList<>(owner.metricEvents);
                owner.metricEvents.clear();
            }

            for(MonitorCache.MetricEvent event : metrics) {
                // Events with an empty service, metric or kind are skipped, and so are null
                // entries.
                if(event != null && !TextUtils.isEmpty(event.service) && !TextUtils.isEmpty(event.metric) && !TextUtils.isEmpty(event.kind)) {
                    // Only timer is matched ignoring case. Counter and store must be lowercase
                    // exactly, so kind "TIMER" is sent while "COUNTER" falls through every branch
                    // and is dropped.
                    if(event.kind.equalsIgnoreCase("timer")) {
                        // A true immediate flag sends the value now; false queues it for a later
                        // batch.
                        if(event.immediate) {
                            MonitorUtils.sendTimer(event.service, event.metric, event.value);
                        } else {
                            MonitorUtils.queueTimer(event.service, event.metric, event.value);
                        }
                    } else if(event.kind.equals("counter")) {
                        if(event.immediate) {
                            MonitorUtils.sendCounter(event.service, event.metric, event.value);
                        } else {
                            String service = event.service;
                            String metricName = event.metric;
                            float value = event.value;

                            try {
                                // With no config yet, the counter goes back into the cache as a
                                // non-immediate event. It lands in the same metricEvents list this
                                // run has already emptied, so a later flush can apply it.
                                if(MonitorConfig.getConfig() == null) {
                                    MonitorCache.getInstance().addMetricEvent(new MonitorCache.MetricEvent(service, metricName, value, false, "counter"));
                                } else if(MonitorUtils.isServiceSampled(service) && MonitorUtils.getMetricHolder() != null && MonitorUtils.isMetricEnabled()) {
                                    MetricHolder holder = MonitorUtils.getMetricHolder();
                                    if(holder.store != null && !TextUtils.isEmpty(service) && !TextUtils.isEmpty(metricName)) {
                                        MetricStore store = holder.store;
                                        if(!TextUtils.isEmpty(service) && !TextUtils.isEmpty(metricName)) {
                                            // The key is the metric name followed by the service:
                                            // metric "load" with service "feed" gives "loadfeed".
                                            String key = metricName + service;
                                            // Whole epoch seconds; this value is used only when
                                            // the key has no entry yet.
                                            long now = System.currentTimeMillis() / 1000L;
                                            // Holding the map's lock makes the lookup, the insert
                                            // of a missing entry and the addition one step for any
                                            // code that also synchronizes on store.values.
                                            synchronized(store.values) {
                                                MetricStore.MetricValue val = store.values.get(key);
                                                if(val == null) {
                                                    val = new MetricStore.MetricValue(metricName, service, now);
                                                    store.values.put(key, val);
                                                }

                                                // Counters accumulate. Events of 2 and 3 for the
                                                // same key raise sum by 5 in total.
                                                val.sum += value;
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                            }
                        }
                    } else if(event.kind.equals("store")) {
                        String service = event.service;
                        String metricName = event.metric;
                        float value = event.value;

                        try {
                            // Store events follow the counter rules for a missing config and for
                            // sampling, but pass the value to the holder's add instead of summing
                            // it here.
                            if(MonitorConfig.getConfig() == null) {
                                MonitorCache.getInstance().addMetricEvent(new MonitorCache.MetricEvent(service, metricName, value, false, "store"));
                            } else if(MonitorUtils.isServiceSampled(service) && MonitorUtils.getMetricHolder() != null && MonitorUtils.isMetricEnabled()) {
                                MonitorUtils.getMetricHolder().add(service, metricName, value);
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            }

            LinkedList<MonitorCache.ExtraEvent> extras;
            synchronized(owner.extraEvents) {
                extras = new LinkedList<>(owner.extraEvents);
                owner.extraEvents.clear();
            }

            for(MonitorCache.ExtraEvent extra : extras) {
                if(extra != null && !TextUtils.isEmpty(extra.name)) {
                    // Extra events are always sent at once, with no queueing path.
                    MonitorUtils.sendStatus(extra.name, extra.code, extra.data, extra.extra);
                }
            }

            LinkedList<MonitorCache.LogEvent> logs;
            synchronized(owner.logEvents) {
                logs = new LinkedList<>(owner.logEvents);
                owner.logEvents.clear();
            }

            for(MonitorCache.LogEvent log : logs) {
                if(log != null && !TextUtils.isEmpty(log.type)) {
                    // Log events are only queued, never sent directly.
                    MonitorUtils.queueLog(log.type, log.data);
                }
            }

            LinkedList<MonitorCache.ApiEvent> apis;
            synchronized(owner.apiEvents) {
                apis = new LinkedList<>(owner.apiEvents);
                owner.apiEvents.clear();
            }

            for(MonitorCache.ApiEvent api : apis) {
                if(api != null && !TextUtils.isEmpty(api.type)) {
                    // An API event of any type other than api_error or api_all is dropped. Errors
                    // are sent at once, while api_all records are queued.
                    if(api.type.equals("api_error")) {
                        MonitorUtils.sendApiError(api.startTime, api.duration, api.url, api.host, api.method, api.statusCode, api.extra);
                    } else if(api.type.equals("api_all")) {
                        MonitorUtils.queueApiCall(api.startTime, api.duration, api.url, api.host, api.method, api.statusCode, api.extra);
                    }
                }
            }
        } catch (Throwable e) {
        }

    }
}
