package com.ss.android.sdk.app;

/**
 * An item's comments as its comment screen holds them: load time `b`, banned `c`, total `e` (-1
 * unknown), the top `f`, hot `g` and recent `h` lists, and whether the top and hot lists are
 * loading (`i`).
 */
public class CommentData {
    public final long a;
    public long b;
    public boolean c;
    public int e = -1;
    public final CommentPage f = new CommentPage();
    public final CommentPage g = new CommentPage();
    public final CommentPage h = new CommentPage();
    public final boolean[] i = new boolean[2];

    public CommentData(long groupId) {
        a = groupId;
    }
}
