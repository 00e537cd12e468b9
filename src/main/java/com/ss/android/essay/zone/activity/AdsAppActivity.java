package com.ss.android.essay.zone.activity;

import android.content.Intent;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.AppUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.newmedia.data.BaseAdsAppActivity;

public class AdsAppActivity extends BaseAdsAppActivity {

    @Override
    protected void openTarget() {
        Intent intent = buildTargetIntent();
        // An unknown host, or a detail or channel link whose id is missing or invalid, falls back
        // to the app's own launch intent.
        if (intent == null)
            intent = AppUtils.getLaunchIntent(this, getPackageName());
        // Any failure, including a null launch intent, is caught here and only logged, so the
        // activity never crashes on a bad link.
        try {
            if (fromNotification)
                intent.putExtra("from_notification", true);
            if (!launchedInApp) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            startActivity(intent);
        } catch (Exception e) {
            Logger.e("adsapp start", "error=" + e.toString());
        }
    }

    private Intent buildTargetIntent() {
        Intent i = null;
        if ("detail".equals(host) || "comments".equals(host)) {
            i = buildDetailIntent();
            // The click is logged even when no detail intent could be built.
            logClickEvent("enter_push_detail");
        } else if ("bar".equals(host)) {
            i = buildChannelIntent();
        }
        return i;
    }

    private Intent buildChannelIntent() {
        Intent i = null;
        int channelId = -1;
        try {
            // A missing or non-numeric id leaves -1, so no intent is built. Channel id 0 is still
            // accepted.
            channelId = Integer.parseInt(uri.getQueryParameter("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channelId >= 0) {
            i = new Intent().setClassName(this, "com.ss.android.essay.zone.activity.ChannelActivity");
            i.putExtra("channel_id", channelId);
        }
        return i;
    }

    private Intent buildDetailIntent() {
        Intent i = null;
        long groupId = 0;
        try {
            // The group id must be positive. A missing, unparsable or zero value yields no intent.
            groupId = Long.parseLong(uri.getQueryParameter("groupid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (groupId > 0) {
            i = new Intent(this, DetailActivity.class);
            i.putExtra("detail_mode", 1);
            i.putExtra("item_id", groupId);
        }
        return i;
    }

    private void logClickEvent(String tag) {
        EventLogger.onEvent(this, "click_AD", tag);
    }

}
