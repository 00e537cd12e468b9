/*
 * Places a ChannelHeaderView above the essay list that EssayListFragment builds, with both inside
 * one vertical LinearLayout.
 */
package com.ss.android.essay.zone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.widget.ChannelHeaderView;

/**
 * A channel's feed (the `channel_id` argument) under the channel's header: its icon, name, counts
 * and follow toggle.
 */
public class ChannelFragment extends EssayListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        ChannelHeaderView header = new ChannelHeaderView(getActivity());
        // Looks the channel up in the config by the channel_id argument. It is null when the
        // config lacks that id, and setData receives that null.
        header.setData(ChannelManager.getInstance(getActivity()).getChannel(getArguments().getInt("channel_id")));
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(header);
        // A height of 0 with weight 1 gives the list all the height the header leaves.
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return page;
    }
}
