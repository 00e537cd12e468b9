package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Leaves the new editor without keeping the draft. */
public class ExitDialogNegativeListener implements DialogInterface.OnClickListener {
    private final PublishActivity a;

    public ExitDialogNegativeListener(PublishActivity activity) {
        a = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        a.publishDataStore.clearDraft(a, a.channel.id);
        a.finish();
    }
}
