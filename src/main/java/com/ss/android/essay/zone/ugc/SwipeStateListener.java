package com.ss.android.essay.zone.ugc;

import com.ss.android.essay.zone.widget.SwipeListener;

/** The vote screen's swipe-back: leaves as the back key does. */
class SwipeStateListener implements SwipeListener {
    private final UgcVoteEssayActivity owner;

    SwipeStateListener(UgcVoteEssayActivity owner) {
        this.owner = owner;
    }

    public void onSwipe(int action) {
        owner.onBackPressed();
    }
}
