/*
 * A dialog button of the old editor: on any button it clears the editor's draft text and then
 * closes the screen through its quit method.
 */
package com.ss.android.essay.zone.ugc;

import android.content.DialogInterface;

/** Drops the old editor's draft and leaves. */
public class DiscardDraftListener implements DialogInterface.OnClickListener {
    private final PublishActivity activity;

    public DiscardDraftListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.clearDraftText();
        activity.quit();
    }
}
