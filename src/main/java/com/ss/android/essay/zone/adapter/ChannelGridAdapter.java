/*
 * Lays out the review channels held by the shared ChannelManager as grid cells and highlights the
 * current one. When the manager has no channels, the constructor registers for one config load and
 * starts a fetch; onConfigLoaded then redraws. A tap stores the tapped channel as the app's review
 * channel and reports it to the owner.
 */
package com.ss.android.essay.zone.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.android.essay.zone.EssayApp;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;

/**
 * The review screen's channel grid: a cell per channel of the config, the current one selected. A
 * tap makes the channel the app's current review channel and tells the owner. Without a config
 * yet it fetches one.
 */
public class ChannelGridAdapter extends BaseAdapter implements View.OnClickListener, ChannelManager.ConfigListener {
    private final Context context;
    private final ReviewHost owner;
    private final ChannelManager channelManager;
    private ChannelInfo current;

    public ChannelGridAdapter(Context context, ReviewHost owner, ChannelInfo current) {
        this.context = context;
        this.owner = owner;
        this.current = current;
        channelManager = ChannelManager.getInstance(context);
        // Only an empty channel list triggers a fetch; with channels present, no listener is
        // added.
        if (channelManager.getChannels().isEmpty()) {
            channelManager.addConfigListener(this);
            channelManager.fetchConfig();
        }
    }

    public void onConfigLoaded() {
        // The listener is one-shot: it unregisters on the first load.
        channelManager.removeConfigListener(this);
        notifyDataSetChanged();
    }

    public void setCurrent(ChannelInfo channel) {
        current = channel;
        notifyDataSetChanged();
    }

    /**
     * Count and items are read live from the manager, so a loaded config appears after
     * notifyDataSetChanged.
     */
    public int getCount() {
        return channelManager.getChannels().size();
    }

    public Object getItem(int position) {
        return channelManager.getChannels().get(position);
    }

    public long getItemId(int position) {
        return channelManager.getChannels().get(position).id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
        ChannelInfo channel = channelManager.getChannels().get(position);
        cell.setGravity(Gravity.CENTER);
        // Padding values are raw pixels.
        cell.setPadding(0, 24, 0, 24);
        cell.setText(channel.title);
        cell.setBackgroundResource(channel.equals(current) ? R.color.title_bar_bg : R.color.card_bg);
        // The tag carries the channel to onClick.
        cell.setTag(channel);
        cell.setOnClickListener(this);
        return cell;
    }

    public void onClick(View v) {
        ChannelInfo channel = (ChannelInfo) v.getTag();
        // The highlight does not move here; current changes only through setCurrent.
        EssayApp.getInstance().setReviewChannel(channel);
        owner.onChannelPicked(channel);
    }
}
