/*
 * Runs as a thread that fetches one page of an essay list for an EssayListRequest and hands the
 * outcome, together with that same request, to a LoadResultPoster. load builds the query from the
 * request's list, channel, category level, time window and count. It parses each entry into an
 * Essay, stores the essays in the request and in the app's per-channel cache, and sets hasMore and
 * queryTime. On any failure it sets the request's errorCode instead and returns false.
 */
package com.ss.android.essay.zone.data;

import android.content.Context;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.EssayApp;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayListRequest;
import com.ss.android.newmedia.callback.LoadResultPoster;
import com.ss.android.sdk.app.AuthPlatformManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of an essay list from the server on its own thread, fills the request's answer
 * fields and reports (success, request) through the listener. A list of no user is the signed-in
 * user's.
 */
public class EssayListLoader extends Thread {
    public static final int ERROR_NO_NETWORK = 12;
    public static final int ERROR_SERVER = 18;
    private static final String LIST_URL = "http://api.example/2/essay/zone/list/";
    private final Context context;
    private final LoadResultPoster listener;
    private final EssayListRequest request;

    public EssayListLoader(Context context, LoadResultPoster listener, EssayListRequest request) {
        // Keeps the application context, so the thread does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        // Posts the request itself, so the receiver reads data, hasMore, queryTime or errorCode
        // from it.
        listener.post(load(), request);
    }

    private boolean load() {
        // Checked before any request, so an offline device gets ERROR_NO_NETWORK rather than a
        // server error.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            request.errorCode = ERROR_NO_NETWORK;
            return false;
        }
        // A userId of 0 or less asks for the signed-in user's list.
        String url = LIST_URL + "?list_id=" + request.listId + "&channel_id=" + request.channelId
                + "&category_level=" + request.categoryLevel + "&min_time=" + request.minTime
                + "&max_time=" + request.maxTime + "&count=" + request.count + "&user_id=" + (request.userId > 0 ? request.userId : AuthPlatformManager.getInstance().getUserId());
        try {
            JSONObject json = new JSONObject(NetworkUtils.executeGet(url));
            // An answer that parses but whose message is not "success" is still reported as
            // ERROR_SERVER.
            if (!"success".equals(json.optString("message"))) {
                request.errorCode = ERROR_SERVER;
                return false;
            }
            JSONArray items = json.getJSONArray("data");
            List<Essay> essays = new ArrayList<Essay>();
            for (int i = 0; i < items.length(); i++) {
                essays.add(new Essay(items.getJSONObject(i)));
            }
            request.data = essays;
            // The cache is filled only when the whole page parsed; a single bad entry throws
            // before this line and fails the page.
            EssayApp.getInstance().putCachedEssays(request.channelId, essays);
            request.hasMore = json.optBoolean("has_more");
            request.queryTime = json.optLong("query_time");
            return true;
        } catch (Exception e) {
            Logger.warn("EssayListLoader", "list " + request.listId + " failed: " + e);
            // Network errors and JSON errors are both reported as ERROR_SERVER.
            request.errorCode = ERROR_SERVER;
            return false;
        }
    }
}
