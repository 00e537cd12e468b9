/*
 * Dialog button handler that stops the UploadManager instance obtained for the activity and its
 * publishDataStore, whichever button was pressed.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

import com.ss.android.essay.lib.publish.upload.UploadManager;

/** Cancels the new editor's upload. */
public class ProgressCancelListener implements DialogInterface.OnClickListener {
    private final PublishActivity activity;

    public ProgressCancelListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        UploadManager.getInstance(activity, activity.publishDataStore).stop();
    }
}
