package com.ss.android.sdk;

import java.lang.ref.WeakReference;

/**
 * An item as the comment and share screens know it: group id `ad`, type `ac`, comment count `ai`
 * (-1 while unknown), whether commenting is banned (`as`) and the screen that opened its comments,
 * which hears of the comments posted on it too.
 */
public class Article {
    public final long ad;
    public final ItemType ac;
    public int ai = -1;
    public boolean as;
    public WeakReference<ActivityCallback> opener;
    private final long time;

    public Article(long groupId, ItemType type, long time) {
        ad = groupId;
        ac = type;
        this.time = time;
    }

    /** The item's time, sent with the first page of its comments. */
    public long f() {
        return time;
    }
}
