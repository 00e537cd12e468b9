/*
 * Each load starts an EssayListLoader whose answer returns to onResult through the
 * LoadResultPoster. A sequence number stamped on every request lets only the newest answer
 * through, so a reload started during a page load drops the older page. Pages pile up in items,
 * and setCallback must have run before answers arrive, since answers without a callback are
 * dropped.
 */
package com.ss.android.essay.zone.ugc;

import android.content.Context;

import com.ss.android.essay.zone.AppSettings;
import com.ss.android.essay.zone.data.EssayListLoader;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.essay.zone.model.EssayListRequest;
import com.ss.android.newmedia.callback.LoadResultPoster;
import com.ss.android.newmedia.callback.LoadResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a channel's essays awaiting votes (list 58, which leaves out those the user voted on),
 * a page at a time, older pages after the last loaded item.
 */
public class VoteController implements LoadResultListener {
    static final int STATE_OK = 10;
    private static final int VOTE_LIST = 58;
    private static final int PAGE_SIZE = 10;
    private final Context context;
    private final int channelId;
    private final LoadResultPoster listener = new LoadResultPoster(this);
    private final List<EssayItem> items = new ArrayList<EssayItem>();
    private VoteEssayView callback;
    /**
     * Raised by each load; only the request carrying the current value is handled.
     */
    private int seq;

    public VoteController(Context context, int channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setCallback(VoteEssayView callback) {
        this.callback = callback;
    }

    public void loadData() {
        // Cleared before the request so the first page starts a fresh list; loadMore keeps what is
        // there.
        items.clear();
        load(0);
    }

    public void loadMore() {
        // The last item's sortTime bounds the next page so it holds older essays; with nothing
        // loaded it sends the same 0 that loadData uses.
        load(items.isEmpty() ? 0 : items.get(items.size() - 1).sortTime);
    }

    private void load(long maxTime) {
        new EssayListLoader(context, listener, new EssayListRequest(++seq, false, VOTE_LIST, channelId, 0, 0,
                maxTime, PAGE_SIZE, false)).start();
    }

    public void onResult(boolean success, Object data) {
        EssayListRequest request = (EssayListRequest) data;
        if (request.seq != seq || callback == null) {
            return;
        }
        if (!success) {
            // On failure the callback gets the held list itself, not a copy, with the request's
            // error code.
            callback.onVoteListLoaded(items, request.errorCode);
            return;
        }
        List<EssayItem> page = AppSettings.getInstance().buildItemList(request.data);
        items.addAll(page);
        // An empty page yields an empty list; otherwise a copy, so adding the next page does not
        // change the list the callback holds.
        callback.onVoteListLoaded(page.isEmpty() ? new ArrayList<EssayItem>() : new ArrayList<EssayItem>(items), STATE_OK);
    }
}
