package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the GeTui push SDK's PushManager, which no registry serves. Nothing is behind it: it
 * keeps the on/off state, records the feedback sent, and on initialize broadcasts a client
 * id to the app's GeTuiPushMessageHandler, as the SDK's service does once it has registered.
 */
public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.payload";
    private static final PushManager instance = new PushManager();

    private final String clientId = UUID.randomUUID().toString();
    private boolean on;
    /** "taskid/messageid/actionid" of each feedback sent. */
    public final List<String> feedbacks = new ArrayList<String>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public void turnOnPush(Context context) {
        on = true;
    }

    public void turnOffPush(Context context) {
        on = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return on;
    }

    public void stopService(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedbacks.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }
}
