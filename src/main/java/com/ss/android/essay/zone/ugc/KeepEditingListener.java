package com.ss.android.essay.zone.ugc;

import android.content.DialogInterface;

/** Closes the discard question and stays in the old editor. */
public class KeepEditingListener implements DialogInterface.OnClickListener {
    public KeepEditingListener(PublishActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
