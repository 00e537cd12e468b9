/*
 * Watches the old editor's text box and, after each change, writes into the counter view how many
 * characters are left under the limit.
 */
package com.ss.android.essay.zone.ugc;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows how many characters the old editor still takes. */
public class TextChangeWatcher implements TextWatcher {
    private final PublishActivity activity;

    public TextChangeWatcher(PublishActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Goes negative once the text is longer than maxLength: 105 characters against a limit of
        // 100 shows -5.
        activity.countView.setText(String.valueOf(activity.maxLength - s.length()));
    }
}
