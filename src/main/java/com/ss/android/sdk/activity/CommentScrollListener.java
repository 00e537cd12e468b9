package com.ss.android.sdk.activity;

import android.widget.AbsListView;

/** Loads the next page of the comment list when its end comes into view. */
class CommentScrollListener implements AbsListView.OnScrollListener {
    private final CommentActivity owner;

    CommentScrollListener(CommentActivity owner) {
        this.owner = owner;
    }

    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (total > 0 && first + visible >= total && owner.currentPage.hasMore && !owner.loadingMore) {
            owner.loadMoreComments();
        }
    }

    public void onScrollStateChanged(AbsListView view, int state) {
    }
}
