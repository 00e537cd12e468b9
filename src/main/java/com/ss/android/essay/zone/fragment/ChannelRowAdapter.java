/*
 * Binds each ChannelInfo of the given list to a channel_item row, reusing the row the list hands
 * back. The follow toggle is set up only when a listener is given; that one listener serves every
 * row and tells the rows apart by the tag.
 */
package com.ss.android.essay.zone.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.model.ChannelInfo;

import java.util.List;

/**
 * Rows of a channel list: name and intro, and, given a toggle listener, a follow toggle whose tag
 * is the row's channel.
 */
class ChannelRowAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelInfo> channels;
    private final View.OnClickListener toggleListener;

    ChannelRowAdapter(Context context, List<ChannelInfo> channels, View.OnClickListener toggleListener) {
        this.context = context;
        this.channels = channels;
        this.toggleListener = toggleListener;
    }

    public int getCount() {
        return channels.size();
    }

    public Object getItem(int position) {
        return channels.get(position);
    }

    public long getItemId(int position) {
        // The row id is the channel's own id, so it follows the channel rather than its position.
        return channels.get(position).id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
        ChannelInfo channel = channels.get(position);
        ((TextView) row.findViewById(R.id.channel_name)).setText(channel.title);
        ((TextView) row.findViewById(R.id.channel_intro)).setText(channel.intro);
        TextView toggle = (TextView) row.findViewById(R.id.channel_follow);
        if (toggleListener != null) {
            toggle.setVisibility(View.VISIBLE);
            // The label names what a tap would do: unfollow for a followed channel, follow
            // otherwise.
            toggle.setText(channel.isFollowed ? R.string.channel_unfollow : R.string.channel_follow);
            // Set on every bind because a recycled row still carries the channel it showed before.
            toggle.setTag(channel);
            toggle.setOnClickListener(toggleListener);
        }
        return row;
    }
}
