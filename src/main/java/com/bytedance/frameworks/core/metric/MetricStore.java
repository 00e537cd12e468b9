package com.bytedance.frameworks.core.metric;

import java.util.HashMap;
import java.util.Map;

/**
 * Counters added up by the key metric + service until they are sent. Writers lock values.
 */
public class MetricStore {
    public final Map<String, MetricValue> values = new HashMap<>();

    public static class MetricValue {
        public final String metric;
        public final String service;
        /** Seconds since the epoch when the key was first seen. */
        public final long time;
        public float sum;

        public MetricValue(String metric, String service, long time) {
            this.metric = metric;
            this.service = service;
            this.time = time;
        }
    }
}
