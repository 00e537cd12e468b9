package com.ss.android.essay.zone.activity;

import android.content.DialogInterface;

import com.ss.android.essay.zone.model.EssayItem;

/** The delete confirmation's positive button: deletes the post and closes with its id. */
class DetailDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final DetailActivity owner;
    private final EssayItem item;

    DetailDeleteConfirmListener(DetailActivity owner, EssayItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.finishWithItem(item);
    }
}
