package com.ss.android.sdk.app;

import java.util.ArrayList;
import java.util.List;

/** One list of comments: its items `a`, the offset of its next page `b`, whether there is more `c`. */
public class CommentPage {
    public final List a = new ArrayList();
    public int b;
    public boolean c;
}
