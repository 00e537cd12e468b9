/*
 * Shows MediaChooserFragment inside media_chooser_activity, with a back button wired to
 * BackClickListener. Callers in the package build its intent through createIntent, which sets only
 * the media type, or through createIntentWithSelection, which adds the selection type and maximum
 * count. All extras then become the fragment's arguments.
 */
package com.ss.android.essay.lib.media.chooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.common.app.CommonActivity;
import com.ss.android.essaybase.lib.R;
import com.ss.android.sdk.activity.BackClickListener;

public class MediaChooserActivity extends CommonActivity {
	
	static Intent createIntent(Context context, int mediaType) {
		Intent intent = new Intent(context,  MediaChooserActivity.class);
		intent.putExtra("media_type", mediaType);
		return intent;
	}

	static Intent createIntentWithSelection(Context context, int mediaType, int selectionType, int maxSelectedCount) {
		Intent intent = createIntent(context, mediaType);
		intent.putExtra("media_choose_select_type",selectionType);
		intent.putExtra("media_max_select_count", maxSelectedCount);
		return intent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.media_chooser_activity);
		
		//设置返回按钮
		this.findViewById(R.id.back_view).setOnClickListener(new BackClickListener(this));

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		Fragment fragment = new MediaChooserFragment();
		Intent intent = getIntent();
		if(intent != null){
			fragment.setArguments(intent.getExtras());
		}
		// replace clears whatever sits in media_container first, so when the activity is recreated
		// the restored fragment is swapped for a fresh one rather than doubled.
		fragmentTransaction.replace(R.id.media_container, fragment);
		fragmentTransaction.commit();
	}
}
