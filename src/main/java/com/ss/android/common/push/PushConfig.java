package com.ss.android.common.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.AppDataManager;

/**
 * The per-channel push switch, kept in preferences: a state above 0 is on, and a channel is on
 * until it is switched off.
 */
public final class PushConfig {

    private PushConfig() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_config", Context.MODE_PRIVATE);
    }

    public static int getPushState(int pushType) {
        return prefs(AppDataManager.getAppData().getContext()).getInt("push_state_" + pushType, 1);
    }

    public static void setPushState(Context context, int pushType, int state) {
        prefs(context).edit().putInt("push_state_" + pushType, state).apply();
    }
}
