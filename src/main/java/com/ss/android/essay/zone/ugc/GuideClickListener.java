package com.ss.android.essay.zone.ugc;

import android.view.View;

/** The vote guide's button: opens the vote screen of the guide's channel in its place. */
class GuideClickListener implements View.OnClickListener {
    private final UgcVoteGuideActivity owner;

    GuideClickListener(UgcVoteGuideActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        UgcVoteEssayActivity.start(owner, owner.channelId);
        owner.finish();
    }
}
