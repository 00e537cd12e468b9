package com.bytedance.frameworks.core.metric.holder;

import com.bytedance.frameworks.core.metric.MetricStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The metrics waiting for the next upload: summed counters in store, and "store" samples, each kept
 * as it came (its value in sum). Writers lock the map or the list.
 */
public class MetricHolder {
    public MetricStore store = new MetricStore();
    public final List<MetricStore.MetricValue> samples = new ArrayList<>();

    public void add(String service, String metric, float value) {
        MetricStore.MetricValue sample = new MetricStore.MetricValue(metric, service, System.currentTimeMillis() / 1000L);
        sample.sum = value;
        synchronized (samples) {
            samples.add(sample);
        }
    }
}
