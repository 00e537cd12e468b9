/*
 * Click handler that sends the old editor's post by calling its submit method, whichever view was
 * tapped.
 */
package com.ss.android.essay.zone.ugc;

import android.view.View;

/** Sends the old editor's post. */
public class PublishClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    public PublishClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.submit();
    }
}
