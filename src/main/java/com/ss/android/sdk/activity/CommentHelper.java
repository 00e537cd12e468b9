package com.ss.android.sdk.activity;

import android.app.Activity;
import android.widget.TextView;

import com.ss.android.sdk.CommentPoster;
import com.ss.android.sdk.app.CommentAdapter;

/** An app's own editor, rows and colours for the comment screen (AppSettings.getCommentHelper gives it, or null). */
public interface CommentHelper {
    CommentPoster createPoster(Activity activity);

    void init(Activity activity);

    CommentAdapter createAdapter(Activity activity, CommentSectionMode mode, CommentActivity owner);

    void onThemeChanged(boolean nightMode, TextView moreView);
}
