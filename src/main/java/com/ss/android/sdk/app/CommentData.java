package com.ss.android.sdk.app;

/**
 * An item's comments as its comment screen holds them: load time, banned, total (-1 unknown), the
 * top, hot and recent lists, and whether the top and hot lists are loading.
 */
public class CommentData {
    public final long groupId;
    public long loadTime;
    public boolean banned;
    public int total = -1;
    public final CommentPage top = new CommentPage();
    public final CommentPage hot = new CommentPage();
    public final CommentPage recent = new CommentPage();
    public final boolean[] sectionLoading = new boolean[2];

    public CommentData(long groupId) {
        this.groupId = groupId;
    }
}
