/*
 * Handles the discard button of the exit dialog. It clears the current channel's saved draft
 * before closing the editor, so the next visit to that channel starts empty.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Leaves the new editor without keeping the draft. */
public class ExitDialogNegativeListener implements DialogInterface.OnClickListener {
    private final PublishActivity activity;

    public ExitDialogNegativeListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.publishDataStore.clearDraft(activity, activity.channel.id);
        activity.finish();
    }
}
