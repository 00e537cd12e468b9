/*
 * Drives one footer view under the comment list. Each show method makes the footer visible with
 * its own message resource, and hide takes it out of layout. A tap anywhere on the footer asks the
 * owning CommentActivity to load more comments.
 */
package com.ss.android.sdk.activity;

import android.view.View;
import android.widget.TextView;

import com.ss.android.essay.zone.R;

/** The comment list's footer: hidden, loading, "more", or why the last load failed; a tap loads on. */
public class CommentFooterHolder implements View.OnClickListener {
    private final CommentActivity owner;
    private final View content;
    private final TextView text;

    public CommentFooterHolder(CommentActivity owner, View content) {
        this.owner = owner;
        this.content = content;
        text = (TextView) content.findViewById(R.id.ss_more);
        content.setOnClickListener(this);
    }

    private void show(int textRes) {
        content.setVisibility(View.VISIBLE);
        text.setText(textRes);
    }

    public void hide() {
        content.setVisibility(View.GONE);
    }

    public void showLoading() {
        show(R.string.list_loading);
    }

    public void showNoNetwork() {
        show(R.string.toast_no_network);
    }

    public void showServerError() {
        show(R.string.ss_error_server);
    }

    public void showConnectError() {
        show(R.string.ss_error_connect);
    }

    public void showRetry() {
        show(R.string.list_error_retry);
    }

    public void showMore() {
        show(R.string.list_load_more);
    }

    /**
     * The tap does not check which message is shown, so a tap on "loading" or on an error text
     * calls loadMoreComments all the same.
     */
    public void onClick(View v) {
        owner.loadMoreComments();
    }
}
