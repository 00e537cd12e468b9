package com.ss.android.sdk.app;

import com.ss.android.sdk.Article;

/**
 * One load of an item's comments and its answer. `a` id, `e` list type (-2 all three sections,
 * -1 hot and recent, 1 hot, 2 recent, 3 top), `g` offset, `h` count asked; answer: pages `i` top,
 * `j` hot, `k` recent, `l` total (-1 unknown), `m` error code (12 no network, 14 server not
 * reached, 15 server error), `n` commenting banned.
 */
public class CommentRequest {
    public final int a;
    public final Article article;
    public final int e;
    public final int g;
    public final int h;
    public final long lastDataTime;
    public CommentPage i;
    public CommentPage j;
    public CommentPage k;
    public int l = -1;
    public int m;
    public boolean n;

    public CommentRequest(int id, Article article, int listType, int offset, int count, long lastDataTime, boolean triple) {
        a = id;
        this.article = article;
        e = listType;
        g = offset;
        h = count;
        this.lastDataTime = lastDataTime;
    }
}
