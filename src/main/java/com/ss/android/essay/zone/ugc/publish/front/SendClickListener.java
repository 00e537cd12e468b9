/*
 * Hands every click straight to the activity's submitPost, with no checks of its own.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.view.View;

/** The new editor's send button. */
public class SendClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    public SendClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.submitPost();
    }
}
