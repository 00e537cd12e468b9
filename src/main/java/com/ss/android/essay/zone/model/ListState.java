package com.ss.android.essay.zone.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen's state handed to the detail pager and back: its items, the position shown and
 * its paging flags.
 */
public class ListState {
    public List<EssayItem> items = new ArrayList<EssayItem>();
    public int position;
    public boolean hasMore;
    public boolean hasMoreCached;
    public long queryTime;
}
