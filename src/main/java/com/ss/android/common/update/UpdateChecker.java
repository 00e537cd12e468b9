package com.ss.android.common.update;

import android.content.Context;

/**
 * Checks for a newer version of the app.
 */
public interface UpdateChecker {
    boolean isUpdateEnabled();

    boolean isForceUpdate();

    boolean isSilentUpdate();

    void checkUpdate(Context context, String clientVersion, String updateVersionCode);
}
