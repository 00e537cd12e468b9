package com.ss.android.essay.zone.ugc;

import android.view.View;

/** The vote screen's black button: votes black on the shown essay. */
class LeftClickListener implements View.OnClickListener {
    private final UgcVoteEssayActivity owner;

    LeftClickListener(UgcVoteEssayActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.vote(VoteTask.VOTE_BLACK);
    }
}
