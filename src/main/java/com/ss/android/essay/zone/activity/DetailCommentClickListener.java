/*
 * Opens the comment screen for the item on the pager's current page, giving it an Article built
 * from that item's id, publish time and comment count.
 */
package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.view.View;

import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.sdk.ActivityCallback;
import com.ss.android.sdk.Article;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.activity.CommentActivity;
import com.ss.android.sdk.app.AuthPlatformManager;

import java.lang.ref.WeakReference;

/** The bottom bar's comment button: opens the comment screen of the current item. */
class DetailCommentClickListener implements View.OnClickListener {
    private final DetailActivity owner;

    DetailCommentClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The pager's own current page is read here, not the owner's currentIndex; when no item is
        // there, the tap does nothing.
        EssayItem item = owner.pagerAdapter.getItem(owner.viewPager.getCurrentItem());
        if (item != null) {
            Article article = new Article(item.essay.itemId, ItemType.ARTICLE, item.essay.publishTime);
            article.commentCount = item.essay.commentCount;
            // Held weakly, so the Article keeping it does not keep the callback reachable.
            article.opener = new WeakReference<ActivityCallback>(owner.getActionCallback());
            // The Article travels through the AuthPlatformManager singleton because the Intent
            // below carries no extras.
            AuthPlatformManager.getInstance().setArticle(article);
            owner.startActivity(new Intent(owner, CommentActivity.class));
        }
    }
}
