/*
 * After every edit, sets the editor's counter to the characters left, which is maxLength minus the
 * current length.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows how many characters the new editor still takes. */
public class ContentTextWatcher implements TextWatcher {
    private final PublishActivity activity;

    public ContentTextWatcher(PublishActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Text longer than maxLength shows a negative count; for example, 305 characters against a
        // limit of 300 shows -5.
        activity.countText.setText(String.valueOf(activity.maxLength - s.length()));
    }
}
