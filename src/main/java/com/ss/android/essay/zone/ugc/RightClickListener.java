package com.ss.android.essay.zone.ugc;

import android.view.View;

/** The vote screen's white button: votes white on the shown essay. */
class RightClickListener implements View.OnClickListener {
    private final UgcVoteEssayActivity owner;

    RightClickListener(UgcVoteEssayActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.vote(VoteTask.VOTE_WHITE);
    }
}
