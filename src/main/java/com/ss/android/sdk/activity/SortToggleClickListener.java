package com.ss.android.sdk.activity;

import android.view.View;

/** The sort button: hot or recent order. */
class SortToggleClickListener implements View.OnClickListener {
    private final CommentActivity owner;

    SortToggleClickListener(CommentActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.toggleSortOrder();
    }
}
