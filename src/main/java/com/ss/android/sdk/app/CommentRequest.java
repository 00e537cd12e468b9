package com.ss.android.sdk.app;

import com.ss.android.sdk.Article;

/**
 * One load of an item's comments and its answer. The list type is -2 for all three sections, -1
 * for hot and recent, 1 hot, 2 recent, 3 top; answer: the top, hot and recent pages, the total (-1
 * unknown), the error code (12 no network, 14 server not reached, 15 server error) and whether
 * commenting is banned.
 */
public class CommentRequest {
    public final int id;
    public final Article article;
    public final int listType;
    public final int offset;
    public final int count;
    public final long lastDataTime;
    public CommentPage top;
    public CommentPage hot;
    public CommentPage recent;
    public int total = -1;
    public int errorCode;
    public boolean banned;

    public CommentRequest(int id, Article article, int listType, int offset, int count, long lastDataTime, boolean triple) {
        this.id = id;
        this.article = article;
        this.listType = listType;
        this.offset = offset;
        this.count = count;
        this.lastDataTime = lastDataTime;
    }
}
