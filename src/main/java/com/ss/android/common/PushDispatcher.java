/*
 * Turns what a push channel delivers into app actions. A client id (what 0) is stored as that
 * channel's token in the push preferences, and a JSON message (what 1) becomes a notification that
 * opens the app. Any other what is ignored.
 */
package com.ss.android.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ss.android.common.app.AppDataManager;
import com.ss.android.common.push.PushConfig;
import com.ss.android.common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes what a push channel delivers: a message (what 1, JSON with "title", "text" and "id") is
 * shown as a notification that opens the app; a client id (what 0) is kept as the channel's token.
 */
public final class PushDispatcher {
    static final String CHANNEL = "push";

    private PushDispatcher() {
    }

    public static void dispatch(int what, String data, int pushType) throws JSONException {
        Context context = AppDataManager.getAppData().getContext();
        if (what == 0) {
            // The key carries the push type, so each channel keeps its own token.
            PushConfig.prefs(context).edit().putString("push_token_" + pushType, data).apply();
        } else if (what == 1) {
            // Data that is not a JSON object throws JSONException to the caller.
            JSONObject message = new JSONObject(data);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // From API 26 on, a notification must name a channel, so the channel is created before
            // the builder uses it.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.optString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()))
                    .setContentText(message.optString("text"))
                    .setAutoCancel(true);
            // A missing "id" gives 0, and a later message with the same id replaces the earlier
            // notification. The id is also the PendingIntent request code.
            int id = message.optInt("id");
            Intent open = AppUtils.getLaunchIntent(context, context.getPackageName());
            if (open != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(id, builder.build());
        }
    }
}
