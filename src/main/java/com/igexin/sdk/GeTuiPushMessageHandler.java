/*
 * Receives GeTui SDK broadcasts. It first initializes AppData with the context, then handles the
 * bundle only while PushConfig reports a positive push state for id 4. The integer extra "action"
 * selects the work. 10001 parses the payload bytes, dispatches the resulting JSON as type 1, and
 * sends feedback code 90001 for the task and message ids. 10002 dispatches the clientid extra as
 * type 0. 10007 and 10008 only log in debug mode, and any other action is ignored. An intent
 * without extras does nothing.
 */
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ss.android.common.PayloadParser;
import com.ss.android.common.PushDispatcher;
import com.ss.android.common.app.AppData;
import com.ss.android.common.app.AppDataManager;
import com.ss.android.common.push.PushConfig;
import com.ss.android.common.util.Logger;

import org.json.JSONObject;

public class GeTuiPushMessageHandler extends BroadcastReceiver {
    static final String TAG = "GeTuiPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            AppData appData = AppDataManager.getAppData();
            if (appData != null) {
                // AppData is initialized before the push-state check, so this runs for every
                // intent with extras, even when push id 4 is off.
                appData.init(context);
            }
            if (PushConfig.getPushState(4) > 0) {
                // Uses android.util.Log on every call, unlike the Logger calls elsewhere, which
                // are gated on debug mode.
                Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));
                switch (bundle.getInt("action")) {
                    case 10001:
                        if (bundle != null && Logger.isDebug()) {
                            Logger.debug(TAG, bundle.toString());
                        }
                        try {
                            // If parsing or dispatch throws, the feedback below is skipped too.
                            JSONObject obj = PayloadParser.parse(bundle.getByteArray("payload"), true);
                            if (obj != null) {
                                PushDispatcher.dispatch(1, obj.toString(), 4);
                            }
                            String taskid = bundle.getString("taskid");
                            String messageid = bundle.getString("messageid");
                            // Feedback is sent even when the parser returns null and nothing was
                            // dispatched.
                            PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                            return;
                        } catch (Throwable th) {
                            th.printStackTrace();
                            return;
                        }
                    // Only this action reaches the client id dispatch after the switch. Every other
                    // action returns.
                    case 10002:
                        break;
                    case 10007:
                        if (bundle != null && Logger.isDebug()) {
                            Logger.debug(TAG, bundle.toString());
                            return;
                        }
                        return;
                    case 10008:
                        if (bundle != null && Logger.isDebug()) {
                            Logger.debug(TAG, bundle.toString());
                            return;
                        }
                        return;
                    default:
                        return;
                }
                if (bundle != null && Logger.isDebug()) {
                    Logger.debug(TAG, bundle.toString());
                }
                try {
                    // A failure to dispatch the client id is swallowed without being logged.
                    PushDispatcher.dispatch(0, bundle.getString("clientid"), 4);
                } catch (Throwable th2) {
                }
            }
        }
    }
}
