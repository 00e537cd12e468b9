package com.ss.android.essay.zone.activity;

import android.view.View;

/** The top bar's more button: the more menu of the item shown. */
class DetailClickListener implements View.OnClickListener {
    private final DetailActivity owner;

    DetailClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.selectedItem = owner.pagerAdapter.getItem(owner.currentIndex);
        owner.showMoreMenu(owner.currentIndex);
    }
}
