/*
 * Handles the retry button of the upload error dialog by sending the post again through the
 * activity's submitPost().
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Sends the post again after an upload error. */
public class ErrorDialogPositiveListener implements DialogInterface.OnClickListener {
    private final PublishActivity activity;

    public ErrorDialogPositiveListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.submitPost();
    }
}
