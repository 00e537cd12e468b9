package com.bytedance.frameworks.baselib.network.check;

import android.content.Context;

/**
 * Asks whether the network is up before traffic is sent.
 */
public interface AvailabilityCheck {
    boolean isAvailable(Context context);
}
