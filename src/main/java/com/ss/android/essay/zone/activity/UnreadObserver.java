/*
 * Shows or hides the main screen's message badge from the owner's unread counter whenever unread
 * counts change.
 */
package com.ss.android.essay.zone.activity;

import android.view.View;

import com.ss.android.essay.lib.listener.UnreadListener;

/**
 * Shows the message tab's badge while notifications of type 10 or 11 are unread.
 */
class UnreadObserver implements UnreadListener {
    private final MainActivity owner;

    UnreadObserver(MainActivity owner) {
        this.owner = owner;
    }

    public void onUnreadChanged() {
        // While the badge view or the counter is still null, the change is ignored. Example:
        // counts 0 and 2 sum to 2, so the badge shows.
        if (owner.messageBadgeView != null && owner.unreadCounter != null) {
            int unread = owner.unreadCounter.getUnreadCount(10) + owner.unreadCounter.getUnreadCount(11);
            owner.messageBadgeView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
