/*
 * Click handler that shows the header's spinner and asks ChannelManager to set the channel's
 * follow state to the opposite of its isFollowed flag; for example, a followed channel gets
 * follow(channel, false). ChannelFollowCallback hides that spinner and, on failure, hands a new
 * instance of this listener to the retry button.
 */
package com.ss.android.essay.zone.widget;

import android.view.View;

import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;

/**
 * A channel header's follow icon: follows the channel, or unfollows a followed one.
 */
class ChannelHeaderLikeListener implements View.OnClickListener {
    private final ChannelHeaderView owner;
    private final ChannelInfo channel;

    ChannelHeaderLikeListener(ChannelHeaderView owner, ChannelInfo channel) {
        this.owner = owner;
        this.channel = channel;
    }

    public void onClick(View v) {
        owner.progressBar.setVisibility(View.VISIBLE);
        ChannelManager.getInstance(owner.getContext()).follow(channel, !channel.isFollowed);
    }
}
