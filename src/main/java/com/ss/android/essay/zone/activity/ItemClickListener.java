package com.ss.android.essay.zone.activity;

import android.view.View;

/** A category slot of the review screen: plays the category's animation (its tag is the category id). */
class ItemClickListener implements View.OnClickListener {
    private final ReviewActivity owner;

    ItemClickListener(ReviewActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Object type = v.getTag();
        if (type != null) {
            owner.updateCategoryIcon(v, (Integer) type);
        }
    }
}
