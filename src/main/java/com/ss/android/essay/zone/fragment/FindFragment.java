/*
 * Shows the channels held by the shared ChannelManager and opens a channel's screen on tap. The
 * fragment registers as a config listener when its view is made and unregisters when the view
 * goes. It therefore stops hearing about configs once emptyView and the adapter belong to a
 * destroyed view.
 */
package com.ss.android.essay.zone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.activity.ChannelActivity;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;

/**
 * The find tab: the categories of the config, each followed by its channels. Without a config
 * yet it asks for one and fills in when it arrives.
 */
public class FindFragment extends Fragment implements ChannelManager.ConfigListener {
    private ChannelManager channelManager;
    private ChannelListAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.find_fragment, container, false);
        channelManager = ChannelManager.getInstance(getActivity());
        adapter = new ChannelListAdapter(getActivity(), channelManager);
        ListView list = (ListView) root.findViewById(R.id.channel_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item is taken as a ChannelInfo, and its id is passed on.
                startActivity(new Intent(getActivity(), ChannelActivity.class)
                        .putExtra("channel_id", ((ChannelInfo) adapter.getItem(position)).id));
            }
        });
        emptyView = (TextView) root.findViewById(R.id.list_empty);
        // The list shows emptyView whenever the adapter has no rows.
        list.setEmptyView(emptyView);
        channelManager.addConfigListener(this);
        // No channels yet means no config; the empty view reads as loading until onConfigLoaded.
        if (channelManager.getChannels().isEmpty()) {
            emptyView.setText(R.string.list_loading);
            channelManager.fetchConfig();
        }
        return root;
    }

    public void onConfigLoaded() {
        // The text switches from loading to empty, so a config without channels reads as an empty
        // list.
        emptyView.setText(R.string.list_empty);
        adapter.refresh();
    }

    @Override
    public void onDestroyView() {
        channelManager.removeConfigListener(this);
        super.onDestroyView();
    }
}
