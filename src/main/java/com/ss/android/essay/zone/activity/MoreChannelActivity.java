/*
 * Opens the channel list of one category. The category id comes in as an intent extra and is
 * passed on under the same key to a category channel fragment.
 */
package com.ss.android.essay.zone.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.fragment.CategoryChannelFragment;
import com.ss.android.sdk.activity.BaseTitleActivity;

public class MoreChannelActivity extends BaseTitleActivity
{

    public MoreChannelActivity()
    {
    }

    @Override
    protected void init()
    {
        super.init();
        int categoryId = getIntent().getIntExtra("bundle_category_id", 0);
        // A missing extra gives id 0, which is looked up like any other id. An id with no category
        // finishes the screen and returns before any title or fragment is set.
        if(ChannelManager.getInstance(this).getCategory(categoryId) == null)
        {
            finish();
            return;
        }
        titleView.setText(0x7f0b02ed);
        Fragment fragment = new CategoryChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_category_id", categoryId);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(0x7f060078, fragment);
        transaction.commit();
    }
}
