package com.ss.android.essay.zone.ugc.publish.front;

/**
 * Told which channel was picked in a ChannelFragment.
 */
public interface ChannelSelectListener {
    void onChannelSelected(int channelId);
}
