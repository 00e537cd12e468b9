/*
 * Adapts MonitorUtils.NetworkHelper's connectivity test to AvailabilityCheck, returning what
 * isNetworkAvailable reports for the given context.
 */
package com.bytedance.framwork.core.monitor;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.check.AvailabilityCheck;

final class NetworkAvailableCheck implements AvailabilityCheck {
    @Override
    public final boolean isAvailable(Context context) {
        return MonitorUtils.NetworkHelper.isNetworkAvailable(context);
    }
}
