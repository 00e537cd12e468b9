package com.ss.android.sdk.activity;

import android.app.Dialog;

/** Closes the comment screen's hint dialog if it is still up. */
class HintDismissTask implements Runnable {
    private final CommentActivity owner;

    HintDismissTask(CommentActivity owner) {
        this.owner = owner;
    }

    public void run() {
        Dialog dialog = owner.hintDialogRef == null ? null : (Dialog) owner.hintDialogRef.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
