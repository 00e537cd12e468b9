package com.ss.android.sdk;

/** An item as the comment and share screens know it. */
public class Article {
}
