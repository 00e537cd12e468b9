package com.ss.android.essay.zone.activity;

import com.ss.android.essay.zone.helper.ActionListener;
import com.ss.android.essay.zone.model.Essay;

/** The server answered an item action: the page shows the item's new state. */
class DetailActionListener implements ActionListener {
    private final DetailActivity owner;

    DetailActionListener(DetailActivity owner) {
        this.owner = owner;
    }

    public void onActionDone(int action, Essay essay, boolean success) {
        if (!owner.isViewDestroyed()) {
            owner.refreshCurrentItem();
        }
    }
}
