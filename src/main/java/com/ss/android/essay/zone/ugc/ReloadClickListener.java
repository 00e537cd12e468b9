package com.ss.android.essay.zone.ugc;

import android.view.View;

/** The vote screen's refresh and retry: loads the vote list again. */
class ReloadClickListener implements View.OnClickListener {
    private final UgcVoteEssayActivity owner;

    ReloadClickListener(UgcVoteEssayActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.showLoading();
        owner.voteController.loadData();
    }
}
