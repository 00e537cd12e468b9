/*
 * A screen that sets its title and puts a comment list fragment, with list id 60, into the content
 * container. It then responds to two kinds of callback from that content: loading changes drive
 * the progress bar, and hint requests go through one popup helper. That helper is built on first
 * use and closed in onDestroy.
 */
package com.ss.android.essay.zone.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.common.loading.LoadingSource;
import com.ss.android.common.loading.LoadingStateListener;
import com.ss.android.essay.zone.fragment.CommentListFragment;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.activity.BaseTitleActivity;

/**
 * Hosts a comment list fragment. As a TipHost it shows hint popups anchored to the title bar.
 */
public class GodCommentActivity extends BaseTitleActivity implements LoadingStateListener, TipHost
{

    /**
     * Null until the first showColorHint call, and then reused for every later hint.
     */
    private ColorHintHelper popupHelper;

    public GodCommentActivity()
    {
    }

    @Override
    protected void init()
    {
        super.init();
        titleView.setText(0x7f0b02ef);
        Fragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("list_id", 60);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so any fragment already in the container is swapped out
        // instead of being stacked under this one.
        transaction.replace(0x7f060078, fragment);
        transaction.commit();
    }

    @Override
    public void showColorHint(int iconRes, int textRes)
    {
        if(popupHelper == null)
            popupHelper = new ColorHintHelper(this);
        // Without a title bar the hint is dropped, but the helper has still been created.
        if(titleBar != null)
            popupHelper.show(titleBar, iconRes, textRes);
    }

    @Override
    protected void onDestroy()
    {
        // A null helper means no hint was ever asked for, so there is nothing to close.
        if(popupHelper != null)
            popupHelper.dismiss();
        super.onDestroy();
    }

    @Override
    public void onLoadingStateChanged(LoadingSource source, boolean loading)
    {
        // INVISIBLE, so the hidden bar still keeps its space in the layout.
        if(progressBar != null)
            if(loading)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.INVISIBLE);
    }
}
