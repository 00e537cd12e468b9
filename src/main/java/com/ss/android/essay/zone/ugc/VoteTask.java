/*
 * Builds the form fields for one vote (essay id, vote value 1 for white or 2 for black, and the
 * signed-in user's id) when constructed, then posts them from its own thread once started. Errors
 * are only logged, and the context argument is unused.
 */
package com.ss.android.essay.zone.ugc;

import android.content.Context;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.sdk.app.AuthPlatformManager;

import java.util.HashMap;
import java.util.Map;

/** Sends one vote on an essay awaiting review to the server; nobody waits for the answer. */
public class VoteTask extends Thread {
    public static final int VOTE_WHITE = 1;
    public static final int VOTE_BLACK = 2;
    private static final String VOTE_URL = "http://api.example/2/essay/zone/vote/";
    private final Map<String, String> params = new HashMap<String, String>();

    public VoteTask(Context context, long essayId, int vote) {
        super("vote");
        params.put("item_id", String.valueOf(essayId));
        params.put("vote", String.valueOf(vote));
        // The user id is read at construction, not when the thread runs.
        params.put("user_id", String.valueOf(AuthPlatformManager.getInstance().getUserId()));
    }

    @Override
    public void run() {
        try {
            NetworkUtils.executePost(VOTE_URL, params);
        } catch (Exception e) {
            Logger.warn("VoteTask", "vote failed: " + e);
        }
    }
}
