package com.ss.android.sdk;

import java.lang.ref.WeakReference;

/**
 * An item as the comment and share screens know it: group id, type, comment count (-1 while
 * unknown), whether commenting is banned and the screen that opened its comments, which hears of
 * the comments posted on it too.
 */
public class Article {
    public final long groupId;
    public final ItemType itemType;
    public int commentCount = -1;
    public boolean commentBanned;
    public WeakReference<ActivityCallback> opener;
    private final long time;

    public Article(long groupId, ItemType type, long time) {
        this.groupId = groupId;
        itemType = type;
        this.time = time;
    }

    /** The item's time, sent with the first page of its comments. */
    public long getTime() {
        return time;
    }
}
