package com.ss.android.essay.zone.ugc;

import com.ss.android.essay.zone.widget.SwipeListener;

/** The vote screen's action sheet: its choice is the vote. */
class SwipeCallback implements SwipeListener {
    private final UgcVoteEssayActivity owner;

    SwipeCallback(UgcVoteEssayActivity owner) {
        this.owner = owner;
    }

    public void onSwipe(int action) {
        owner.vote(action);
    }
}
