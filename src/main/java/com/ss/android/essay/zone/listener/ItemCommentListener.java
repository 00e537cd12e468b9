package com.ss.android.essay.zone.listener;

import com.ss.android.essay.zone.model.EssayItem;

/** The result of an action on one of an item's comments. */
public interface ItemCommentListener {
    void onCommentAction(EssayItem item, long commentId, boolean succ, boolean isDelete);
}
