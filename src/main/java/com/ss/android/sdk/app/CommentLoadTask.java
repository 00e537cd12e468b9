/*
 * Runs a CommentRequest on its own thread: it checks the network, fetches one page list, and
 * writes the pages, total, ban flag or an error code into the request. The same request object
 * goes back as the message's obj, so the handler reads answers and errors from the fields it sent.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.sdk.model.CommentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

/** Loads the comments a CommentRequest asks for and sends it back as message 1003 (done) or 1004 (failed). */
public class CommentLoadTask extends Thread {
    private static final String URL = "http://api.example/2/essay/zone/comment/list/";
    private final Context context;
    private final Handler handler;
    private final CommentRequest request;

    public CommentLoadTask(Context context, Handler handler, CommentRequest request) {
        // The application context keeps the thread from holding an Activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        CommentRequest r = request;
        boolean ok = false;
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // No request is made without a network.
                r.errorCode = 12;
            } else {
                JSONObject json = new JSONObject(NetworkUtils.executeGet(URL + "?group_id=" + r.article.groupId + "&list_type="
                        + r.listType + "&offset=" + r.offset + "&count=" + r.count + "&last_data_time=" + r.lastDataTime));
                if (!"success".equals(json.optString("message"))) {
                    r.errorCode = 15;
                } else {
                    CommentPage page = page(json.getJSONArray("data"), json.optBoolean("has_more"));
                    // Type 3 fills top and 1 fills hot; every other type, including 2, -1 and -2,
                    // fills recent.
                    if (r.listType == 3) {
                        r.top = page;
                    } else if (r.listType == 1) {
                        r.hot = page;
                    } else {
                        r.recent = page;
                    }
                    // Extra hot and top arrays, when the answer has them, replace the pages
                    // assigned above.
                    if (json.has("hot_comments")) {
                        r.hot = page(json.getJSONArray("hot_comments"), json.optBoolean("hot_has_more"));
                    }
                    if (json.has("top_comments")) {
                        r.top = page(json.getJSONArray("top_comments"), json.optBoolean("top_has_more"));
                    }
                    // -1 when the answer has no total.
                    r.total = json.optInt("total_number", -1);
                    r.banned = json.optBoolean("ban_comment");
                    ok = true;
                }
            }
        } catch (IOException e) {
            // A network failure while fetching sets code 14.
            r.errorCode = 14;
        } catch (Exception e) {
            // Any other failure, such as bad JSON, sends 1004 with code 0.
            r.errorCode = 0;
        }
        // 1003 only when the success branch ran to the end.
        handler.obtainMessage(ok ? 1003 : 1004, r).sendToTarget();
    }

    private static CommentPage page(JSONArray array, boolean hasMore) {
        CommentPage page = new CommentPage();
        for (int i = 0; i < array.length(); i++) {
            page.items.add(new CommentItem(array.optJSONObject(i)));
        }
        page.hasMore = hasMore;
        return page;
    }
}
