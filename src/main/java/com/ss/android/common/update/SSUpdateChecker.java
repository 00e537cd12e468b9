/*
 * Implements UpdateChecker by forwarding each call unchanged to the UpdateManager singleton. The
 * singleton is fetched once in the constructor and held for the checker's lifetime, and no state
 * or logic of its own lives here.
 */
package com.ss.android.common.update;

import android.content.Context;

public class SSUpdateChecker implements UpdateChecker {

    private UpdateManager updateManager;

    public SSUpdateChecker() {
        updateManager = UpdateManager.getInstance();
    }

    @Override
    public boolean isUpdateEnabled() {
        return updateManager.isUpdateEnabled();
    }

    @Override
    public boolean isForceUpdate() {
        return updateManager.isForceUpdate();

    }

    @Override
    public boolean isSilentUpdate() {
        return updateManager.isSilentUpdate();

    }

    @Override
    public void checkUpdate(Context context, String clientVersion, String updateVersionCode) {
        updateManager.checkUpdate(context, clientVersion, updateVersionCode);
    }
}
