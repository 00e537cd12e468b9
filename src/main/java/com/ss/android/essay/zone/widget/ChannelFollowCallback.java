package com.ss.android.essay.zone.widget;

import android.view.View;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.data.ChannelCallback;
import com.ss.android.essay.zone.model.ChannelInfo;

/**
 * A channel header's follow result: shows the channel's new state, or the error with a retry.
 */
class ChannelFollowCallback implements ChannelCallback {
    private final ChannelHeaderView owner;

    ChannelFollowCallback(ChannelHeaderView owner) {
        this.owner = owner;
    }

    public void onChannelChanged(ChannelInfo channel, boolean success) {
        owner.progressBar.setVisibility(View.GONE);
        if (success) {
            owner.setData(channel);
        } else {
            owner.showError(R.string.channel_follow_failed, new ChannelHeaderLikeListener(owner, channel));
        }
    }
}
