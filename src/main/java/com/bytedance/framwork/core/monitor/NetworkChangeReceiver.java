/*
 * Splits transferred bytes between mobile and wifi totals as the device changes networks, and
 * saves them with MonitorConfig.updateTraffic. On the first broadcast that names a network, it
 * resets both totals and records a starting byte count. On each later change of type, it credits
 * the bytes used since that start to the network being left and restarts the count on the new one.
 */
package com.bytedance.framwork.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class NetworkChangeReceiver extends BroadcastReceiver {
    private MonitorConfig config;

    NetworkChangeReceiver(MonitorConfig config) {
        this.config = config;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only connectivity-change broadcasts count, and only while config.enabled is set. An
        // empty type name is ignored, so the recorded network stays until a named one appears.
        if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && this.config.enabled) {
            String type = MonitorUtils.NetworkHelper.getNetworkTypeName(context);
            if(!TextUtils.isEmpty(type)) {
                if(TextUtils.isEmpty(this.config.networkType)) {
                    this.config.networkType = type;
                    this.config.mobileTraffic = 0L;
                    this.config.wifiTraffic = 0L;
                    this.config.trafficStart = MonitorUtils.getTrafficBytes(context);
                    MonitorConfig.updateTraffic(context, this.config.networkType, this.config.mobileTraffic, this.config.wifiTraffic, this.config.trafficStart);
                } else if(!type.equals(this.config.networkType)) {
                    // Credits the network being left. For example, start 1000 and reading 1600
                    // while on "WIFI" adds 600 to wifiTraffic.
                    if(this.config.networkType.equals("WIFI")) {
                        this.config.wifiTraffic += MonitorUtils.getTrafficBytes(context) - this.config.trafficStart;
                    } else {
                        // Every type name other than "WIFI" counts as mobile traffic.
                        this.config.mobileTraffic += MonitorUtils.getTrafficBytes(context) - this.config.trafficStart;
                    }

                    this.config.networkType = type;
                    // The start is read again here so that the next change credits only bytes used
                    // on the new network.
                    this.config.trafficStart = MonitorUtils.getTrafficBytes(context);
                    MonitorConfig.updateTraffic(context, this.config.networkType, this.config.mobileTraffic, this.config.wifiTraffic, this.config.trafficStart);
                }
            }

        }
    }
}
