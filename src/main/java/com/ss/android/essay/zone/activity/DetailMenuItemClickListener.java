package com.ss.android.essay.zone.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

/** A more-menu entry whose item id is the action code, for the selected item. */
class DetailMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final DetailActivity owner;

    DetailMenuItemClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    public boolean onMenuItemClick(MenuItem item) {
        owner.onMoreAction(owner.selectedItem, item.getItemId());
        return true;
    }
}
