/*
 * Lists favourites for a user given by intent extras. The name extra picks list id 54 or 55, along
 * with the title and background. An enter event is logged under my_fav or other_fav. Loading
 * callbacks toggle the progress bar.
 */
package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.loading.LoadingSource;
import com.ss.android.common.loading.LoadingStateListener;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.fragment.FavoriteListFragment;
import com.ss.android.sdk.activity.BaseListActivity;
import com.ss.android.sdk.app.AuthPlatformManager;

public class MyFavoritesActivity extends BaseListActivity implements LoadingStateListener
{

    public MyFavoritesActivity()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return 0x7f03004b;
    }

    @Override
    protected int getPageStyle()
    {
        return 1;
    }

    @Override
    protected void init()
    {
        super.init();
        Intent intent = getIntent();
        long userId = intent.getLongExtra("user_id", 0L);
        String userName = intent.getStringExtra("user_name");
        Bundle bundle = new Bundle();
        // An empty or missing name selects the own list, id 54, with no user_id in the bundle. A
        // name selects id 55 and passes the id along.
        if(StringUtils.isEmpty(userName))
        {
            titleView.setText(0x7f0b0203);
            bundle.putInt("list_id", 54);
            // Only the own list changes the root background. The named list keeps whatever the
            // layout sets.
            rootView.setBackgroundColor(getResources().getColor(0x7f0801c6));
        } else
        {
            titleView.setText(String.format(getString(0x7f0b0206), userName));
            bundle.putInt("list_id", 55);
            bundle.putLong("user_id", userId);
        }
        Fragment fragment = new FavoriteListFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(0x7f060078, fragment, "essay_list_fragment");
        transaction.commit();
        // The signed-in id comes from AuthPlatformManager here, not SessionManager. For example,
        // ids 42 and 42 log my_fav; ids 0 and 0 log other_fav because of the zero check.
        if(AuthPlatformManager.getInstance().getUserId() == userId && userId != 0L)
            EventLogger.onEvent(this, "my_fav", "enter");
        else
            EventLogger.onEvent(this, "other_fav", "enter");
    }

    @Override
    public void onLoadingStateChanged(LoadingSource source, boolean loading)
    {
        if(progressBar != null)
            if(loading)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.INVISIBLE);
    }
}
