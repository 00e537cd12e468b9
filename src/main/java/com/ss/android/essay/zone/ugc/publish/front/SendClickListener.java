package com.ss.android.essay.zone.ugc.publish.front;

import android.view.View;

/** The new editor's send button. */
public class SendClickListener implements View.OnClickListener {
    private final PublishActivity a;

    public SendClickListener(PublishActivity activity) {
        a = activity;
    }

    public void onClick(View v) {
        a.submitPost();
    }
}
