package com.ss.android.essay.zone.activity;

import android.view.View;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;

/**
 * The search screen's buttons: clear empties the input, cancel closes the screen, and retry (in
 * the offline layout) shows the results again once the network is back.
 */
class SearchClickListener implements View.OnClickListener {
    private final SearchActivity owner;

    SearchClickListener(SearchActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            owner.searchInput.setText("");
        } else if (v.getId() == R.id.top_bar_back) {
            owner.finish();
        } else {
            SearchActivity.access$1700(owner, NetworkUtils.isNetworkAvailable(owner));
        }
    }
}
