package com.ss.android.sdk.activity;

import android.view.View;

/**
 * A title bar over one list fragment. Page style 1 is a list that loads as it opens: the title
 * bar's progress shows from the start, until the list says it is done.
 */
public abstract class BaseListActivity extends BaseTitleActivity {

    protected int getPageStyle() {
        return 0;
    }

    @Override
    protected void init() {
        super.init();
        progressBar.setVisibility(getPageStyle() == 1 ? View.VISIBLE : View.GONE);
    }
}
