package com.ss.android.sdk;

/**
 * An item as the comment and share screens know it: group id `ad`, type `ac`, comment count `ai`
 * (-1 while unknown) and whether commenting is banned (`as`).
 */
public class Article {
    public final long ad;
    public final ItemType ac;
    public int ai = -1;
    public boolean as;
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
