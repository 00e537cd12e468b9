/*
 * Handles the keep button of the exit dialog by saving the text, the chosen images and the video
 * as the channel's draft, then closing the editor. Drafts are keyed by channel id, so each channel
 * keeps its own.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Leaves the new editor keeping the draft. */
public class ExitDialogPositiveListener implements DialogInterface.OnClickListener {
    private final PublishActivity activity;

    public ExitDialogPositiveListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.publishDataStore.saveDraft(activity, activity.channel.id, activity.contentEdit.getText().toString(), activity.selectedItems, activity.selectedVideo);
        activity.finish();
    }
}
