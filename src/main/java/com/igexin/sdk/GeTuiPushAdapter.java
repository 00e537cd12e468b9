/*
 * Connects IPushAdapter to the GeTui PushManager. Every method acts only when the context is
 * non-null and the push id is 4; any other id is ignored without a log line. registerPush
 * initializes and turns on push with the application context. setAlias binds an alias using the
 * context as passed in. unregisterPush turns push off and stops the service, but only when
 * PushManager reports push as on.
 */
package com.igexin.sdk;

import android.content.Context;

import com.ss.android.common.IPushAdapter;
import com.ss.android.common.util.Logger;

public class GeTuiPushAdapter implements IPushAdapter {
    @Override
    public void registerPush(final Context context, final int pushId) {
        if (context != null && 4 == pushId) {
            if (Logger.isDebug()) {
                Logger.debug("GeTuiPush", "registerGeTuiPush");
            }
            // Any Throwable from the SDK is swallowed here, so a failed registration gives the
            // caller no signal.
            try {
                PushManager.getInstance().initialize(context.getApplicationContext());
                PushManager.getInstance().turnOnPush(context.getApplicationContext());
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void setAlias(final Context context, String alias, int pushId) {
        if (context != null && 4 == pushId) {
            if (Logger.isDebug()) {
                Logger.debug("GeTuiPush", "setAlias");
            }
            // Unlike the other two methods, this call has no try block, so an exception from the
            // SDK reaches the caller.
            boolean bindResult = PushManager.getInstance().bindAlias(context, alias);
            if (Logger.isDebug()) {
                Logger.debug("GeTuiPush", "setAlias " + alias + " " + bindResult);
            }
        }
    }

    @Override
    public void unregisterPush(final Context context, final int pushId) {
        if (context != null && 4 == pushId) {
            if (Logger.isDebug()) {
                Logger.debug("GeTuiPush", "unregisterGeTuiPush");
            }
            try {
                boolean isPushTurnedOn = PushManager.getInstance().isPushTurnedOn(context.getApplicationContext());
                if (Logger.isDebug()) {
                    Logger.debug("GeTuiPush", "isPushTurnedOn = " + isPushTurnedOn);
                }
                if (isPushTurnedOn) {
                    // Push is turned off before the service is stopped; if the SDK reports push
                    // already off, neither call is made.
                    PushManager.getInstance().turnOffPush(context.getApplicationContext());
                    PushManager.getInstance().stopService(context.getApplicationContext());
                }
            } catch (Throwable th) {
            }
        }
    }
}
