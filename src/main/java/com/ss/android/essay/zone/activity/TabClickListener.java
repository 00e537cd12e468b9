package com.ss.android.essay.zone.activity;

import android.view.View;

/**
 * A main tab's indicator: switches to its tab.
 */
class TabClickListener implements View.OnClickListener {
    private final MainActivity owner;
    private final String tag;

    TabClickListener(MainActivity owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    public void onClick(View v) {
        owner.switchTab(tag);
    }
}
