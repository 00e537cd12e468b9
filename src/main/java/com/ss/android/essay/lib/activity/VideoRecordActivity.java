/*
 * Hosts a VideoRecordFragment in the shared video_record_activity layout and hands it the
 * launching intent's extras unchanged as arguments. Unlike the preview screen, it neither filters
 * keys nor supplies defaults.
 */
package com.ss.android.essay.lib.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.essay.lib.fragment.VideoRecordFragment;
import com.ss.android.essaybase.lib.R;
import com.ss.android.sdk.activity.BaseActivity;

public class VideoRecordActivity extends BaseActivity {

    @Override
    protected void initFragment() {
        super.initFragment();

        Fragment fragment = new VideoRecordFragment();
        if (getIntent() != null) {
            // getExtras can return null, which leaves the fragment with null arguments.
            fragment.setArguments(getIntent().getExtras());
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_record_activity;
    }
}
