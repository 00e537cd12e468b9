/*
 * Fetches monitoring settings from the configured URLs in order. The first response that parses as
 * JSON is applied through MonitorConfig.handleResponse, and the task stops there. A URL that fails
 * to fetch or parse has its stack trace printed, and the next one is tried. When every URL fails
 * or the task itself throws, and MonitorConfig.fallback is false, it reports the failure and asks
 * MonitorCache to flush its buffered events.
 */
package com.bytedance.framwork.core.monitor;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

import com.bytedance.frameworks.core.thread.ThreadTask;

final class UrlFetchTask extends ThreadTask {
    private MonitorConfig config;

    UrlFetchTask(MonitorConfig config) {
        this.config = config;
    }

    @Override
    public final void run() {
        try {
            if(MonitorConfig.urls == null) {
                return;
            }

            for(Iterator<String> iterator = MonitorConfig.urls.iterator(); iterator.hasNext(); ) {
                String url = iterator.next();
                url = MonitorConfig.buildUrl(url) + "&encrypt=close";

                try {
                    boolean encrypt = this.config.encrypt;
                    byte[] bytes = null;
                    if(!TextUtils.isDigitsOnly(url)) {
                        bytes = MonitorUtils.NetworkHelper.execute(url, null, null, null, "GET", false, encrypt);
                    }

                    MonitorConfig.handleResponse(this.config, new JSONObject(new String(bytes)));
                    // Returning here skips the failure report, so a flush is started only on the
                    // failure paths.
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Every URL failed.
            if(!MonitorConfig.fallback) {
                MonitorConfig.reportFailure();
                MonitorCache.getInstance().flush();
            }
        } catch (Throwable e) {
            if(!MonitorConfig.fallback) {
                MonitorConfig.reportFailure();
                MonitorCache.getInstance().flush();
            }

            e.printStackTrace();
        }

    }
}
