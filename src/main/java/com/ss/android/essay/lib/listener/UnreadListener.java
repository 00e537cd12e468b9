package com.ss.android.essay.lib.listener;

/**
 * Told when the unread counts of the signed-in user have been refreshed.
 */
public interface UnreadListener {
    void onUnreadChanged();
}
