package com.ss.android.essay.zone.ugc;

import android.view.View;

/** The vote screen's title button: opens the action sheet. */
class ShowDialogListener implements View.OnClickListener {
    private final UgcVoteEssayActivity owner;

    ShowDialogListener(UgcVoteEssayActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.showShareDialog();
    }
}
