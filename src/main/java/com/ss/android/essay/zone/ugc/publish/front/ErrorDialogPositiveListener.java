package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Sends the post again after an upload error. */
public class ErrorDialogPositiveListener implements DialogInterface.OnClickListener {
    private final PublishActivity a;

    public ErrorDialogPositiveListener(PublishActivity activity) {
        a = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        a.submitPost();
    }
}
