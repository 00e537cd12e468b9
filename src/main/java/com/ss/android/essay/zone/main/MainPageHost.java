package com.ss.android.essay.zone.main;

import android.widget.ImageView;

import com.ss.android.essay.zone.callback.TabCallback;

/**
 * The pager main screen as its pages see it: which page shows, page events, and an image flying
 * into the first tab.
 */
public interface MainPageHost extends TabCallback {
    void updatePageListener(PageListener listener, boolean add);

    void flyToTab(ImageView image);
}
