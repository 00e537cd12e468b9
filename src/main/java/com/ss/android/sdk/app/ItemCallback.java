package com.ss.android.sdk.app;

import com.ss.android.sdk.Article;

/** A screen that shares items and hears when one changed. */
public interface ItemCallback {
    void onShareArticle(Article article, String thumbUrl, long groupId);

    void onArticleUpdated(Article article);
}
