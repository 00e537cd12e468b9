package com.ss.android.sdk.app;

import android.view.View;

import com.ss.android.sdk.model.CommentItem;

/** Hears a tap on a comment's author in a comment list. */
public interface CommentUserClickListener {
    void onItemClicked(CommentItem item, View view, int position);
}
