package com.ss.android.sdk.activity;

/** The empty list's "sofa": writes the first comment. */
class SofaClickListener extends WriteCommentClickListener {
    SofaClickListener(CommentActivity owner) {
        super(owner);
    }
}
