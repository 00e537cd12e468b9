package com.ss.android.sdk.app;

import java.util.ArrayList;
import java.util.List;

/** One list of comments: its items, the offset of its next page and whether there is more. */
public class CommentPage {
    public final List items = new ArrayList();
    public int offset;
    public boolean hasMore;
}
