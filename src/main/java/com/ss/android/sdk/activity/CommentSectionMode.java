package com.ss.android.sdk.activity;

/** How the comment screen lays out an item's comments: one list, hot over recent, or top, hot and recent. */
public enum CommentSectionMode {
    NORMAL, DUAL_SECTION, TRIPLE_SECTION
}
