package com.ss.android.essay.zone.data;

import com.ss.android.essay.zone.model.ChannelInfo;

/**
 * Told on the main thread when a follow or unfollow of a channel it was registered for has ended;
 * on success the channel holds its new state.
 */
public interface ChannelCallback {
    void onChannelChanged(ChannelInfo channel, boolean success);
}
