package com.ss.android.essay.zone.ugc;

import java.util.List;

/** Hears the vote list: every item loaded so far, or an empty list when none are left; state 10 is ok. */
public interface VoteEssayView {
    void onVoteListLoaded(List list, int state);
}
