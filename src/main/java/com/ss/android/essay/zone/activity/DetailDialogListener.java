package com.ss.android.essay.zone.activity;

import com.ss.android.essay.zone.helper.DialogListener;

/** A MoreDialog choice: the action on the selected item. */
class DetailDialogListener implements DialogListener {
    private final DetailActivity owner;

    DetailDialogListener(DetailActivity owner) {
        this.owner = owner;
    }

    public void onDialogAction(int position, int action) {
        owner.onMoreAction(owner.selectedItem, action);
    }
}
