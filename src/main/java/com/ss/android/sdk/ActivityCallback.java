package com.ss.android.sdk;

import com.ss.android.sdk.model.CommentItem;

/** A screen that hears about the comments posted from it. */
public interface ActivityCallback {
    void onCommentPosted(CommentItem comment);
}
