package com.ss.android.sdk.activity;

import android.app.Activity;
import android.widget.TextView;

import com.ss.android.sdk.CommentPoster;
import com.ss.android.sdk.app.CommentAdapter;

/** An app's own editor, rows and colours for the comment screen (AppSettings.d gives it, or null). */
public interface CommentHelper {
    CommentPoster a(Activity activity);

    void b(Activity activity);

    CommentAdapter a(Activity activity, CommentSectionMode mode, CommentActivity owner);

    void a(boolean nightMode, TextView moreView);
}
