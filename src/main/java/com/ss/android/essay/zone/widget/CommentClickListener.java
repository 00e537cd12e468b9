package com.ss.android.essay.zone.widget;

import android.view.View;

import com.ss.android.sdk.model.CommentItem;

/** A hot comment row: tells the layout's listener about the row's comment. */
class CommentClickListener implements View.OnClickListener {
    private final HotCommentLayout owner;

    CommentClickListener(HotCommentLayout owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCommentClick((CommentItem) v.getTag());
        }
    }
}
