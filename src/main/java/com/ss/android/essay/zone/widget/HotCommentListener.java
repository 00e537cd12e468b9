package com.ss.android.essay.zone.widget;

import com.ss.android.sdk.model.CommentItem;

/** Hears a tap on a hot comment's text. */
public interface HotCommentListener {
    void onCommentClick(CommentItem comment);
}
