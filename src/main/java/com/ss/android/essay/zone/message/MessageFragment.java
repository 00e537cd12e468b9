package com.ss.android.essay.zone.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.callback.StateListener;
import com.ss.android.common.callback.StateSource;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's notifications, newest first. Listing them reads them on the server; the
 * host, if it is a StateListener, hears whether any of them was unread, and the unread counts are
 * refreshed.
 */
public class MessageFragment extends Fragment implements StateSource {
    private static final String NOTIFICATIONS_URL = "http://api.example/2/essay/zone/notifications/";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.message_fragment, container, false);
        ListView list = (ListView) root.findViewById(R.id.message_list);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.message_item, rows);
        list.setAdapter(adapter);
        emptyView = (TextView) root.findViewById(R.id.list_empty);
        list.setEmptyView(emptyView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        long userId = AccountHelper.getInstance().getUserId();
        if (userId <= 0) {
            rows.clear();
            adapter.notifyDataSetChanged();
            emptyView.setText(R.string.message_login_first);
            return;
        }
        emptyView.setText(R.string.list_loading);
        load(userId);
    }

    private void load(final long userId) {
        new Thread("notifications") {
            @Override
            public void run() {
                final List<String> loaded = new ArrayList<String>();
                boolean unread = false;
                try {
                    JSONArray data = new JSONObject(NetworkUtils.executeGet(NOTIFICATIONS_URL + "?user_id=" + userId))
                            .getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        JSONObject from = item.optJSONObject("from_user");
                        loaded.add((from == null ? "" : from.optString("name") + " ") + item.optString("text"));
                        unread |= item.optBoolean("unread");
                    }
                } catch (Exception e) {
                    Logger.warn("MessageFragment", "notifications failed: " + e);
                    handler.post(new Runnable() {
                        public void run() {
                            if (getView() != null) {
                                emptyView.setText(R.string.list_error_retry);
                            }
                        }
                    });
                    return;
                }
                final boolean hadUnread = unread;
                handler.post(new Runnable() {
                    public void run() {
                        showLoaded(loaded, hadUnread);
                    }
                });
            }
        }.start();
    }

    private void showLoaded(List<String> loaded, boolean hadUnread) {
        if (getView() == null) {
            return;
        }
        rows.clear();
        rows.addAll(loaded);
        adapter.notifyDataSetChanged();
        emptyView.setText(R.string.message_empty);
        if (getActivity() instanceof StateListener) {
            ((StateListener) getActivity()).onStateChanged(this, hadUnread);
        }
        UnreadManager.getInstance(getActivity(), AccountHelper.getInstance()).refresh();
    }
}
