/*
 * Uses its own layout to show a channel list fragment, with is_edit_mode set to true. It also
 * makes the right title button visible and wires it to a channel edit listener built around this
 * activity.
 */
package com.ss.android.essay.zone.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.essay.zone.fragment.ChannelListFragment;
import com.ss.android.sdk.activity.BaseTitleActivity;

public class MyChannelActivity extends BaseTitleActivity
{
	/**
	 * 频道列表
	 */
	protected ChannelListFragment channelFragment;

	
    public MyChannelActivity()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return 0x7f03006b;
    }

    @Override
    protected void init()
    {
        super.init();
        titleView.setText(0x7f0b0289);
        rightButton.setText(0x7f0b0301);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(editClickListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        channelFragment = new ChannelListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_edit_mode", true);
        channelFragment.setArguments(bundle);
        // Uses add, not replace, so the fragment goes on top of whatever the container holds. The
        // instance stays reachable through channelFragment.
        transaction.add(0x7f060078, channelFragment).commit();
    }
    
    /**
     * 编辑按钮监听器
     */
    private View.OnClickListener editClickListener = new ChannelEditClickListener(this);
}
