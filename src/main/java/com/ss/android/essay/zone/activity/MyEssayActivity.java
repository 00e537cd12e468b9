/*
 * Lists posts for a user given by intent extras. A missing name means the user's own list: list id
 * 52, a fixed title, and a my_post enter event. A present name gives list id 53, a formatted
 * title, and the user id. Loading callbacks toggle the progress bar.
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
import com.ss.android.essay.zone.fragment.EssayListFragment;
import com.ss.android.sdk.activity.BaseListActivity;

public class MyEssayActivity extends BaseListActivity implements LoadingStateListener
{
	
	public MyEssayActivity()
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
		Fragment fragment1;
		Bundle bundle = new Bundle();
		// Only the named branch puts user_id into the bundle. The own list sends no id at all, and
		// only the own list logs an event.
		if(StringUtils.isEmpty(userName))
		{
			titleView.setText(0x7f0b0201);
			bundle.putInt("list_id", 52);
			trackEvent("enter");
		} else
		{
			titleView.setText(String.format(getString(0x7f0b0205), userName));
			bundle.putInt("list_id", 53);
			bundle.putLong("user_id", userId);
		}
		fragment1 = new EssayListFragment();
		fragment1.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Uses the same tag as the other list screens, so the fragment can be looked up by that
		// name.
		transaction.replace(0x7f060078, fragment1, "essay_list_fragment");
		transaction.commit();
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

	/**
	 * Every event from this screen goes under the my_post category, with the given label.
	 */
	private void trackEvent(String label)
	{
		EventLogger.onEvent(this, "my_post", label);
	}
}
