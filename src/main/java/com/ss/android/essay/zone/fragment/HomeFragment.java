package com.ss.android.essay.zone.fragment;

import com.ss.android.essay.zone.main.PageFragment;

/**
 * The home tab: the essay feed, list 50. As a page of the pager main screen, a feed shown again
 * with nothing in it (it failed, or the server had none) loads anew.
 */
public class HomeFragment extends EssayListFragment implements PageFragment {

    public void onSelected(PageFragment page) {
        if (items.isEmpty()) {
            loadPage(0L);
        }
    }

    public void onUnselected(PageFragment page) {
    }
}
