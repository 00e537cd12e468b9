/*
 * A comment editor dialog. show records the item and repost id and fills in the text. A tap on
 * send posts on a worker thread, then onPosted on the main thread re-enables send; on success it
 * clears and closes the editor and tells both the set callback and the item's opener. A success or
 * failure hint goes to the activity when it is a TipHost.
 */
package com.ss.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.model.CommentItem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The comment editor: posts the text as the signed-in user's comment on an item (a repost names the
 * comment it quotes), then tells the ActivityCallback and the item's opener and shows a hint on a
 * screen that can.
 */
public class CommentPoster extends Dialog implements View.OnClickListener {
    private static final String URL = "http://api.example/2/essay/zone/comment/post/";
    private final Activity activity;
    /**
     * Brings the post's result back to the main thread, where the views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EditText input;
    private final View send;
    private ActivityCallback callback;
    private Article article;
    private long repostId;

    public CommentPoster(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.ss_comment_poster);
        input = (EditText) findViewById(R.id.ss_comment_input);
        send = findViewById(R.id.ss_comment_send);
        send.setOnClickListener(this);
    }

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    /** Opens the editor for the item, with the text of a repost of comment repostId (0: none). */
    public void show(Article article, String text, long repostId) {
        this.article = article;
        this.repostId = repostId;
        input.setText(text);
        // Enabled again in case the editor was closed while a post was still running.
        send.setEnabled(true);
        show();
    }

    public void onClick(View v) {
        // Empty or whitespace-only text is ignored with no hint.
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        // Stays off until onPosted, so repeated taps cannot post twice.
        send.setEnabled(false);
        // Params are read on the main thread before the worker starts; repost_id is "0" when the
        // comment quotes nothing.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("group_id", String.valueOf(article.groupId));
        params.put("user_id", String.valueOf(AuthPlatformManager.getInstance().getUserId()));
        params.put("text", text);
        params.put("repost_id", String.valueOf(repostId));
        new Thread("comment-post") {
            @Override
            public void run() {
                CommentItem posted = null;
                try {
                    JSONObject json = new JSONObject(NetworkUtils.executePost(URL, params));
                    // Only a message of "success" counts; any other reply or an exception leaves
                    // posted null, which is shown as a failure.
                    if ("success".equals(json.optString("message"))) {
                        posted = new CommentItem(json.getJSONObject("data"));
                    }
                } catch (Exception e) {
                    Logger.warn("CommentPoster", "post failed: " + e);
                }
                // A final copy that the inner Runnable can capture.
                final CommentItem result = posted;
                handler.post(new Runnable() {
                    public void run() {
                        onPosted(result);
                    }
                });
            }
        }.start();
    }

    private void onPosted(CommentItem comment) {
        // Enabled in both outcomes so a failed post can be retried.
        send.setEnabled(true);
        if (comment != null) {
            input.setText(null);
            dismiss();
            if (callback != null) {
                callback.onCommentPosted(comment);
            }
            // The opener is weakly held; if that screen is gone, get returns null and it is
            // skipped.
            ActivityCallback opener = article.opener != null ? article.opener.get() : null;
            if (opener != null) {
                opener.onCommentPosted(comment);
            }
        }
        // Icon 0 shows the hint with no icon.
        if (activity instanceof TipHost) {
            ((TipHost) activity).showColorHint(0, comment != null ? R.string.ss_comment_posted : R.string.ss_comment_post_failed);
        }
    }
}
