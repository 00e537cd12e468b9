package com.ss.android.sdk.activity;

import android.view.View;

/** The write box: opens the comment editor, or the login screen when signed out. */
class WriteCommentClickListener implements View.OnClickListener {
    private final CommentActivity owner;

    WriteCommentClickListener(CommentActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.onWriteCommentClicked();
    }
}
