package com.ss.android.sdk.model;

/** A share platform: whether the user has bound it and whether a post is to be shared there. */
public class ShareAccount {
    public final String name;
    public final int displayName;
    public boolean loggedIn;
    public boolean selected;

    public ShareAccount(String name, int displayName) {
        this.name = name;
        this.displayName = displayName;
    }
}
