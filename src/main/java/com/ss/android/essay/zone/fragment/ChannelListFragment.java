/*
 * Shows a list of channels downloaded from the server, by default those a user follows; subclasses
 * change the source by overriding getListUrl. Once the activity is created, load fetches the list
 * on a thread and posts it through a LoadResultPoster to onResult, which replaces the rows and
 * sets the empty view's text. A tap on the empty view retries, and a tap on a row opens
 * ChannelActivity. In edit mode the row toggles call ChannelManager.follow, and the fragment
 * registers as callback for each shown channel, so onChannelChanged redraws the list and shows a
 * toast on failure.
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
import android.widget.Toast;

import com.ss.android.common.loading.LoadingSource;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.activity.ChannelActivity;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.data.ChannelCallback;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.newmedia.callback.LoadResultPoster;
import com.ss.android.newmedia.callback.LoadResultListener;
import com.ss.android.sdk.app.AuthPlatformManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel list from the server, by default the channels that the `user_id` argument's user (the
 * signed-in user if none) follows; a row opens its channel. With `is_edit_mode` each row has a
 * follow toggle. A host that is a LoadingStateListener hears when loads start and end.
 */
public class ChannelListFragment extends Fragment implements LoadingSource, LoadResultListener, ChannelCallback,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String USER_CHANNELS_URL = "http://api.example/2/essay/zone/user/channels/";
    /**
     * The list the adapter draws. onResult changes it in place, so the adapter always holds the
     * same object.
     */
    private final List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    private ChannelRowAdapter adapter;
    private TextView emptyView;
    private boolean editMode;
    /**
     * True from the start of a load until its result arrives, so a retry tap during a load does
     * nothing.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.find_fragment, container, false);
        editMode = getArguments().getBoolean("is_edit_mode");
        // Only in edit mode does the adapter get this fragment as the click listener for the row
        // toggles.
        adapter = new ChannelRowAdapter(getActivity(), channels, editMode ? this : null);
        ListView list = (ListView) root.findViewById(R.id.channel_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        emptyView = (TextView) root.findViewById(R.id.list_empty);
        emptyView.setOnClickListener(this);
        // The empty view shows only while there are no rows, and it carries the loading, empty or
        // retry text.
        list.setEmptyView(emptyView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    protected String getListUrl() {
        long userId = getArguments().getLong("user_id");
        // A missing or 0 user_id argument means the signed-in user.
        return USER_CHANNELS_URL + "?user_id=" + (userId != 0L ? userId : AuthPlatformManager.getInstance().getUserId());
    }

    private void load() {
        if (loading) {
            return;
        }
        setLoading(true);
        emptyView.setText(R.string.list_loading);
        // The URL is built on the main thread before the thread starts, because it reads the
        // fragment's arguments.
        final String url = getListUrl();
        final LoadResultPoster listener = new LoadResultPoster(this);
        new Thread("channel-list") {
            @Override
            public void run() {
                List<ChannelInfo> loaded = new ArrayList<ChannelInfo>();
                try {
                    JSONArray data = new JSONObject(NetworkUtils.executeGet(url)).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        loaded.add(new ChannelInfo(data.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    Logger.warn("ChannelListFragment", "channels failed: " + e);
                    // A null list posts success false. A list with zero channels still counts as a
                    // success and shows the empty text.
                    loaded = null;
                }
                listener.post(loaded != null, loaded);
            }
        }.start();
    }

    @SuppressWarnings("unchecked")
    public void onResult(boolean success, Object data) {
        // A result that arrives after the view is gone is dropped, since the adapter and empty
        // view belonged to that view.
        if (getView() == null) {
            return;
        }
        setLoading(false);
        if (success) {
            channels.clear();
            channels.addAll((List<ChannelInfo>) data);
            // Registers only in edit mode, once for each channel shown. Registering again on a
            // reload still keeps one entry per channel in the manager's sets.
            for (int i = 0; editMode && i < channels.size(); i++) {
                ChannelManager.getInstance(getActivity()).registerCallback(channels.get(i).id, this);
            }
            adapter.notifyDataSetChanged();
        }
        // After a failure the old rows stay, and the empty view, which shows only when there are
        // no rows, offers a retry.
        emptyView.setText(success ? R.string.list_empty : R.string.list_error_retry);
    }

    private void setLoading(boolean value) {
        loading = value;
        ListStates.tellHost(this, value);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is also the index in channels, because the adapter draws that same
        // list.
        startActivity(new Intent(getActivity(), ChannelActivity.class).putExtra("channel_id", channels.get(position).id));
    }

    /** The empty view retries; a row's toggle follows or unfollows its channel. */
    public void onClick(View v) {
        if (v == emptyView) {
            load();
        } else {
            // Any view other than the empty view is a row's toggle, whose tag holds its channel.
            // The request asks for the opposite of the channel's current follow state.
            ChannelInfo channel = (ChannelInfo) v.getTag();
            ChannelManager.getInstance(getActivity()).follow(channel, !channel.isFollowed);
        }
    }

    public void onChannelChanged(ChannelInfo channel, boolean success) {
        if (getView() == null) {
            return;
        }
        // A successful follow has already changed the channel object in place, so redrawing shows
        // its new state and count.
        adapter.notifyDataSetChanged();
        if (!success) {
            Toast.makeText(getActivity(), R.string.channel_follow_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
