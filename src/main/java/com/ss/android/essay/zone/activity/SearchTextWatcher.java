package com.ss.android.essay.zone.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search input: the clear button shows and a search may start only while there is text.
 */
class SearchTextWatcher implements TextWatcher {
    private final SearchActivity owner;

    SearchTextWatcher(SearchActivity owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        boolean empty = s.toString().trim().length() == 0;
        owner.clearButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        owner.searchEnabled = !empty;
    }
}
