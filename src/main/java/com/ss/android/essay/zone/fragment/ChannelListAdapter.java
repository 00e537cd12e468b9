/*
 * Flattens the config's categories into one list of rows, with each category followed by its
 * channels in the order of its channelIds. refresh rebuilds the rows from ChannelManager and is
 * also run by the constructor. Category rows use one view type and cannot be tapped; channel rows
 * use the other type.
 */
package com.ss.android.essay.zone.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.CategoryInfo;
import com.ss.android.essay.zone.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the find tab: a header row per category (a CategoryInfo) and a row per channel of it (a
 * ChannelInfo).
 */
class ChannelListAdapter extends BaseAdapter {
    private final Context context;
    private final ChannelManager channelManager;
    private final List<Object> rows = new ArrayList<Object>();

    ChannelListAdapter(Context context, ChannelManager channelManager) {
        this.context = context;
        this.channelManager = channelManager;
        refresh();
    }

    void refresh() {
        rows.clear();
        for (CategoryInfo category : channelManager.getCategories()) {
            rows.add(category);
            // An id missing from the config is skipped, so a category may show fewer channels than
            // it has ids, or only its header.
            for (int id : category.channelIds) {
                ChannelInfo channel = channelManager.getChannel(id);
                if (channel != null) {
                    rows.add(channel);
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return rows.size();
    }

    public Object getItem(int position) {
        return rows.get(position);
    }

    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay with a row across refresh.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, the list hands back header views only for headers and channel views
        // only for channels, which getView relies on when it casts convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a category header and 1 for a channel row.
        return rows.get(position) instanceof CategoryInfo ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only channel rows take taps; header rows ignore them.
        return getItemViewType(position) == 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (row instanceof CategoryInfo) {
            TextView header = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.category_header, parent, false));
            header.setText(((CategoryInfo) row).name);
            return header;
        }
        // Any row that is not a category is a channel, because refresh adds only these two kinds.
        ChannelInfo channel = (ChannelInfo) row;
        View view = convertView != null ? convertView : inflater.inflate(R.layout.channel_item, parent, false);
        ((TextView) view.findViewById(R.id.channel_name)).setText(channel.title);
        ((TextView) view.findViewById(R.id.channel_intro)).setText(channel.intro);
        return view;
    }
}
