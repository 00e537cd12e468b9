package com.ss.android.essay.zone.activity;

import android.view.View;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;

/**
 * The search screen's buttons: clear empties the input, cancel closes the screen, and retry (in
 * the offline layout) searches the input's text once the network is back, or with no text shows
 * the results again.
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
        } else if (owner.searchEnabled) {
            owner.onSearchChanged(owner.searchInput.getText().toString().trim());
        } else {
            owner.toggleResult(NetworkUtils.isNetworkAvailable(owner));
        }
    }
}
