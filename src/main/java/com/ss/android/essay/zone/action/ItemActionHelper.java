package com.ss.android.essay.zone.action;

/**
 * Item actions (digg, bury, repost, share, submit). An action that needs a signed-in user waits
 * as the pending action while the login screen is open.
 */
public class ItemActionHelper {
    private static Object pendingAction;

    /** Drops the action that was waiting for a login. */
    public static void clearPending() {
        pendingAction = null;
    }
}
