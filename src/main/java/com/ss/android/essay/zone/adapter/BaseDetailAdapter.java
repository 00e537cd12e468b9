package com.ss.android.essay.zone.adapter;

import android.support.v4.view.PagerAdapter;

import com.ss.android.sdk.model.CommentItem;

/**
 * Pager adapter of a detail screen: one page per item, each with its comments.
 */
public abstract class BaseDetailAdapter extends PagerAdapter {
    /** Pages open scrolled to their comments. */
    protected boolean showComments;

    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    /** A comment just posted on the current item, shown first. */
    public abstract void addComment(CommentItem comment);
}
