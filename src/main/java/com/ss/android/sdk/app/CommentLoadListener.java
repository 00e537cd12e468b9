package com.ss.android.sdk.app;

/** Asked by a comment list's section footer for the section's next page. */
public interface CommentLoadListener {
    void onLoadMoreRequested(boolean top);
}
