/*
 * Maps the chosen menu item back to CommentActivity by comparing it by identity with the owner's
 * diggItem, buryItem and repostItem. Digg and bury share one handler and a boolean tells it which.
 */
package com.ss.android.sdk.activity;

import com.ss.android.common.ui.view.ActionMenuItem;
import com.ss.android.common.ui.view.ActionMenuListener;

/** A comment's menu: digg, bury or repost the comment chosen. */
class CommentMenuListener implements ActionMenuListener {
    private final CommentActivity owner;

    CommentMenuListener(CommentActivity owner) {
        this.owner = owner;
    }

    public void onItemClick(ActionMenuItem item) {
        if (item == owner.diggItem || item == owner.buryItem) {
            owner.handleDiggOrBury(item == owner.diggItem);
        } else if (item == owner.repostItem) {
            owner.repostComment();
        }
    }
}
