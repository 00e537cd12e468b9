/*
 * Builds a new three-item popup menu on each tap of the button and applies the choice to the
 * owner's current WebView.
 */
package com.ss.android.sdk.activity;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.ss.android.essay.zone.R;

/** The browser's "more" button and its menu: refresh, copy link, open in the system browser. */
class OverflowMenuClickListener implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {
    private final BrowserActivity owner;

    OverflowMenuClickListener(BrowserActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(owner, v);
        // Each item's id is its own title string resource, so onMenuItemClick tells the items
        // apart by those resource ids.
        menu.getMenu().add(0, R.string.browser_refresh, 0, R.string.browser_refresh);
        menu.getMenu().add(0, R.string.browser_copy_link, 0, R.string.browser_copy_link);
        menu.getMenu().add(0, R.string.browser_open_external, 0, R.string.browser_open_external);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    public boolean onMenuItemClick(MenuItem item) {
        WebView webView = owner.getWebView();
        // With no page, because getWebView gave null, the choice is dropped and false marks it
        // unhandled. Any id other than refresh or copy link falls through to open external.
        if (webView == null) {
            return false;
        }
        if (item.getItemId() == R.string.browser_refresh) {
            webView.reload();
        } else if (item.getItemId() == R.string.browser_copy_link) {
            owner.copyLink(webView.getUrl());
        } else {
            owner.openExternal(webView.getUrl());
        }
        return true;
    }
}
