/*
 * Handles the search input's editor actions by running the owner's search on the trimmed text.
 */
package com.ss.android.essay.zone.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key: searches the input's text when there is some.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    private final SearchActivity owner;

    EditorActionListener(SearchActivity owner) {
        this.owner = owner;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action or an enter key-down is handled; anything else, such as enter
        // key-up, returns false so default handling runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        // With searchEnabled false the action is still consumed, but no search starts.
        if (owner.searchEnabled) {
            owner.onSearchChanged(v.getText().toString().trim());
        }
        return true;
    }
}
