/*
 * Shows one user's channels: the user id and name come from intent extras, the name fills the
 * title format, and the id goes to a user channel fragment. Loading callbacks show or hide the
 * progress bar.
 */
package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.common.loading.LoadingSource;
import com.ss.android.common.loading.LoadingStateListener;
import com.ss.android.essay.zone.fragment.UserChannelFragment;
import com.ss.android.sdk.activity.BaseTitleActivity;

public class UserChannelActivity extends BaseTitleActivity implements LoadingStateListener
{

	public UserChannelActivity()
	{
	}

	@Override
	protected void init()
	{
		super.init();
		Intent intent = getIntent();
		// A missing user_id defaults to 0 and is passed on as it is.
		long userId = intent.getLongExtra("user_id", 0L);
		String userName = intent.getStringExtra("user_name");
		// The name is used without an emptiness check. Java's %s formats a null name as the text
		// null.
		titleView.setText(String.format(getString(2131427844), userName));
		Fragment fragment = new UserChannelFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("user_id", userId);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The tag user_channel_list lets the fragment be found by name after it is attached.
		transaction.replace(0x7f060078, fragment, "user_channel_list");
		transaction.commit();
	}

	@Override
	public void onLoadingStateChanged(LoadingSource source, boolean loading)
	{
		// Like the other list screens, hiding uses INVISIBLE, so the bar keeps its place in the
		// layout.
		if(progressBar != null)
			if(loading)
				progressBar.setVisibility(View.VISIBLE);
			else
				progressBar.setVisibility(View.INVISIBLE);
	}
}
