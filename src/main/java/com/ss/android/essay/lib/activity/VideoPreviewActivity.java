/*
 * Hosts a VideoPreviewFragment by filling in two BaseActivity hooks: getLayoutId names the layout,
 * and initFragment copies the recorded-video extras from the launching intent into the fragment's
 * arguments.
 */
package com.ss.android.essay.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.essay.lib.fragment.VideoPreviewFragment;
import com.ss.android.essaybase.lib.R;
import com.ss.android.sdk.activity.BaseActivity;

public class VideoPreviewActivity extends BaseActivity {

    @Override
    protected void initFragment() {
        super.initFragment();

        Intent intent = getIntent();
        // Missing extras fall back to width 480, height 720, user-owned true and duration 0, while
        // path and extension stay null. Only these six keys reach the fragment, and any other
        // extra is dropped.
        String path = intent.getStringExtra("output_file");
        int width = intent.getIntExtra("output_width", 480);
        int height = intent.getIntExtra("output_height", 720);
        boolean ownByUser = intent.getBooleanExtra("output_user_own", true);
        long duration = intent.getLongExtra("output_duration", 0L);
        String extension = intent.getStringExtra("output_extension");

        Bundle bundle = new Bundle();
        bundle.putString("output_file", path);
        bundle.putInt("output_height", height);
        bundle.putInt("output_width", width);
        bundle.putLong("output_duration", duration);
        bundle.putBoolean("output_user_own", ownByUser);
        bundle.putString("output_extension", extension);

        Fragment fragment = new VideoPreviewFragment();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        // Shares the record screen's layout, which must contain fragment_container.
        return R.layout.video_record_activity;
    }
}
