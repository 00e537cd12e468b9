/*
 * Shows one channel's content. initViews reads the channel id from the intent, looks the channel
 * up through ChannelManager, and hosts a ChannelFragment that gets the id as an argument. As a
 * TipHost, the activity also shows color hints anchored to its container.
 */
package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.fragment.ChannelFragment;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.activity.BaseActivity;

public class ChannelActivity extends BaseActivity implements TipHost {

    private ChannelInfo channel;
    private View container;

    private ColorHintHelper popupHelper;

    @Override
    protected void initViews() {
        super.initViews();
        container = findViewById(R.id.container);

        Intent intent = getIntent();
        int channelId = intent.getIntExtra("channel_id", -1);
        channel = ChannelManager.getInstance(this).getChannel(channelId);
        // An unknown id, including the -1 default when no extra was sent, finishes the activity
        // before any fragment is added.
        if (channel == null) {
            finish();
            return;
        }
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putInt("channel_id", channel.id);
        fragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment goes into the same container view that later serves as the hint anchor.
        ft.add(R.id.container, fragment);
        ft.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_activity;
    }

    @Override
    public void showColorHint(int iconRes, int textRes) {
        // Hints are dropped once the activity is destroyed; the helper is created on the first
        // hint and reused after that.
        if (isActivityDestroyed())
            return;
        if (popupHelper == null)
            popupHelper = new ColorHintHelper(this);
        // Falls back to the root view when the content container is missing
        View anchor = container;
        if (anchor == null)
            anchor = rootView;
        if (anchor == null)
            return;
        popupHelper.show(anchor, iconRes, textRes);
    }

}
