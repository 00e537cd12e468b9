/*
 * Passes a tapped comment row's view and list position to CommentActivity.showCommentMenu. The
 * position is the ListView's own, which counts any header rows.
 */
package com.ss.android.sdk.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a comment opens its menu. */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
    private final CommentActivity owner;

    CommentItemClickListener(CommentActivity owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.showCommentMenu(view, position);
    }
}
