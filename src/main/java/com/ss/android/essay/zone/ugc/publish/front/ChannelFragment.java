/*
 * Lists channels in a three-column grid and reports the tapped one's id to the listener. The names
 * shown and the ids kept here are built side by side, so a tap's row position indexes both. The
 * screen's own channel_id takes row 0 under the all-channels label.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels to pick from, the screen's own channel (channel_id) first as "all channels".
 */
public class ChannelFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Channel ids in grid order, parallel to the adapter's names; row 0 is the screen's own
     * channel.
     */
    private final List<Integer> ids = new ArrayList<Integer>();
    private ChannelSelectListener listener;

    /**
     * Must be set before the first tap, because onItemClick calls the listener without checking
     * it.
     */
    public void setChannelSelectListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int own = getArguments().getInt("channel_id");
        List<String> names = new ArrayList<String>();
        ids.add(own);
        names.add(getString(R.string.allchannel));
        for (ChannelInfo channel : ChannelManager.getInstance(getActivity()).getChannels()) {
            // The own channel is already row 0, so it is skipped here to avoid showing it twice.
            // For example, own channel 5 with channels 3, 5 and 8 gives ids 5, 3, 8.
            if (channel.id != own) {
                ids.add(channel.id);
                names.add(channel.title);
            }
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onChannelSelected(ids.get(position));
    }
}
