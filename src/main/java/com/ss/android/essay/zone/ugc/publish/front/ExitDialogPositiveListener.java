package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Leaves the new editor keeping the draft. */
public class ExitDialogPositiveListener implements DialogInterface.OnClickListener {
    private final PublishActivity a;

    public ExitDialogPositiveListener(PublishActivity activity) {
        a = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        a.publishDataStore.saveDraft(a, a.channel.id, a.contentEdit.getText().toString(), a.selectedItems, a.selectedVideo);
        a.finish();
    }
}
