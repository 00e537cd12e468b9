package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.adapter.BaseDetailAdapter;
import com.ss.android.sdk.ActivityCallback;
import com.ss.android.sdk.Article;

/**
 * Base of the detail pager: the layout (top bar, pager, bottom bar), initViews() from onCreate,
 * the pager showing getDetailAdapter() and reporting page changes to onPageChanged(), and the
 * sharing of items.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected ViewPager viewPager;
    protected BaseDetailAdapter adapter;
    /** The share sheet last opened by shareArticle(). */
    SharePanel sharePanel;
    private boolean resumed;
    private boolean destroyed;

    /** A share sheet's state: done once its share went out. */
    static class SharePanel {
        boolean shareDone;

        void setShareDone(boolean done) {
            shareDone = done;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        initViews();
    }

    /** Sets up the pager; subclasses build their adapter first. */
    protected void initViews() {
        adapter = getDetailAdapter();
        viewPager = (ViewPager) findViewById(R.id.detail_pager);
        viewPager.setOffscreenPageLimit(getPageLimit());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setShowSwipeTip(false);
                onPageChanged(position);
            }
        });
    }

    protected int getPageLimit() {
        return 1;
    }

    protected abstract BaseDetailAdapter getDetailAdapter();

    /** Receives the comments posted from this screen. */
    protected abstract ActivityCallback getActionCallback();

    protected void onPageChanged(int position) {
    }

    void setShowSwipeTip(boolean show) {
        findViewById(R.id.detail_swipe_tip).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void refreshCurrentItem() {
        adapter.notifyDataSetChanged();
    }

    /** Shares an item's link and picture through the system share sheet. */
    void shareArticle(Article article, String thumbUrl, long groupId) {
        sharePanel = new SharePanel();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_item_format, groupId, thumbUrl));
        startActivity(Intent.createChooser(send, null));
    }

    boolean isActive() {
        return resumed && !isFinishing();
    }

    boolean isViewDestroyed() {
        return destroyed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
