package com.ss.android.essay.zone.activity;

import android.view.View;

/** The bottom bar's comment button: shows the current item's comments. */
class DetailCommentClickListener implements View.OnClickListener {
    private final DetailActivity owner;

    DetailCommentClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.pagerAdapter.scrollToComments(owner.viewPager.getCurrentItem());
    }
}
