package com.ss.android.essay.zone.ugc.publish.front;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows how many characters the new editor still takes. */
public class ContentTextWatcher implements TextWatcher {
    private final PublishActivity a;

    public ContentTextWatcher(PublishActivity activity) {
        a = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        a.countText.setText(String.valueOf(a.maxLength - s.length()));
    }
}
