package com.ss.android.essay.zone.model;

import java.util.List;

/**
 * One page request of an essay list and, once loaded, its answer. The list is newest first:
 * maxTime asks for items older than it, minTime for items newer than it (0 for no bound).
 */
public class EssayListRequest {
    public final int seq;
    public final boolean fromCache;
    public final int listId;
    public final int channelId;
    public final int categoryLevel;
    public final long minTime;
    public final long maxTime;
    public final int count;
    public long userId;
    public boolean hasMore;
    public boolean hasMoreCached;
    public long queryTime;
    public int errorCode;
    public List<Essay> data;

    public EssayListRequest(int seq, boolean fromCache, int listId, int channelId, int categoryLevel,
            long minTime, long maxTime, int count, boolean refresh) {
        this.seq = seq;
        this.fromCache = fromCache;
        this.listId = listId;
        this.channelId = channelId;
        this.categoryLevel = categoryLevel;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.count = count;
    }

    /** The form with a time window [minTime, maxTime] (the favourites list); the other longs are unused. */
    public EssayListRequest(int seq, boolean fromCache, int listId, long unused1, int channelId, int categoryLevel,
            long unused2, long minTime, long maxTime, long unused3, int count, boolean refresh) {
        this(seq, fromCache, listId, channelId, categoryLevel, minTime, maxTime, count, refresh);
    }
}
