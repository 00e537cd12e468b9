/*
 * Loads an essay list page by page through EssayListLoader. Each request carries a sequence number
 * and a maxTime, and its answer comes back through a LoadResultPoster wrapping this fragment to
 * onResult, which keeps only the latest request's answer. A maxTime of 0 replaces the list; any
 * other value appends the page older than it. Opening an item saves the whole list, with the
 * tapped index and hasMore, in AppSettings under the channel and category level. On return, the
 * list is either pruned of a deleted post or rebuilt from that saved state.
 */
package com.ss.android.essay.zone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.loading.LoadingSource;
import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.essay.zone.AppSettings;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.activity.DetailActivity;
import com.ss.android.essay.zone.data.EssayListLoader;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.essay.zone.model.EssayListRequest;
import com.ss.android.essay.zone.model.ListState;
import com.ss.android.newmedia.callback.LoadResultPoster;
import com.ss.android.newmedia.callback.LoadResultListener;
import com.ss.android.newmedia.ui.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * An essay list from the server, newest first: the list named by the `list_id` argument (50, the
 * feed, by default), for the `user_id` and `channel_id` arguments where given. The footer loads
 * the next page, older than the last item shown. An item opens the detail pager over the list (mode
 * 2), which hands back the list as it paged it and the index shown, or the id of a deleted post.
 */
public class EssayListFragment extends Fragment implements LoadResultListener, View.OnClickListener, LoadingSource,
        AdapterView.OnItemClickListener {
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_DETAIL = 1;
    /**
     * Also read by HomeFragment; it lives as long as the fragment, not the view, so a recreated
     * view can show what was already loaded.
     */
    protected final List<EssayItem> items = new ArrayList<EssayItem>();
    private EssayListAdapter adapter;
    private ImageCache imageCache;
    private ListView listView;
    private TextView footer;
    private TextView emptyView;
    /**
     * Bumped on each request; an answer whose seq differs is stale and dropped.
     */
    private int loadSeq;
    private boolean loading;
    private boolean failed;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.essay_list_fragment, container, false);
        listView = (ListView) root.findViewById(R.id.essay_list);
        emptyView = (TextView) root.findViewById(R.id.list_empty);
        emptyView.setOnClickListener(this);
        footer = (TextView) inflater.inflate(R.layout.list_footer, listView, false);
        footer.setOnClickListener(this);
        listView.addFooterView(footer);
        // A new cache for each view, destroyed with it in onDestroyView.
        imageCache = new ImageCache(getActivity(), new ImageLoaderHolder(), 32, 64, 2,
                new SettingsHelper(getActivity()), 480, 800);
        adapter = new EssayListAdapter(getActivity(), items, imageCache);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Items left from an earlier view are shown again instead of being fetched anew.
        if (items.isEmpty()) {
            loadPage(0L);
        } else {
            showState();
        }
    }

    protected int getListId() {
        return getArguments() == null ? 50 : getArguments().getInt("list_id", 50);
    }

    /** Loads the page older than maxTime; 0 asks for the newest page. */
    void loadPage(long maxTime) {
        // One request at a time; taps while loading do nothing.
        if (loading) {
            return;
        }
        setLoading(true);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Missing channel_id and category_level arguments become -1.
        EssayListRequest request = new EssayListRequest(++loadSeq, false, getListId(),
                args.getInt("channel_id", -1), args.getInt("category_level", -1), 0L, maxTime, PAGE_SIZE, false);
        // A missing user_id becomes 0.
        request.userId = args.getLong("user_id", 0L);
        showState();
        new EssayListLoader(getActivity(), new LoadResultPoster(this), request).start();
    }

    public void onResult(boolean success, Object data) {
        EssayListRequest request = (EssayListRequest) data;
        // Stale answers, and answers arriving with no view, leave the state untouched.
        if (request.seq != loadSeq || getView() == null) {
            return;
        }
        setLoading(false);
        if (success) {
            // A first-page answer replaces what was shown, so a retry or reload never duplicates
            // items.
            if (request.maxTime == 0L) {
                items.clear();
            }
            items.addAll(AppSettings.getInstance().buildItemList(request.data));
            hasMore = request.hasMore;
            adapter.notifyDataSetChanged();
        }
        // A failure keeps the items already shown, so the footer retry can fetch the same page.
        failed = !success;
        showState();
    }

    private void setLoading(boolean value) {
        loading = value;
        ListStates.tellHost(this, value);
    }

    private void showState() {
        ListStates.show(emptyView, footer, items.isEmpty(), loading, failed, hasMore);
    }

    /** The footer and the empty view: load more, or retry the first page. */
    public void onClick(View v) {
        if (items.isEmpty()) {
            loadPage(0L);
        } else if (hasMore || failed) {
            // The next page is asked older than the last item: if the last item's sortTime is
            // 1000, the request carries maxTime 1000.
            loadPage(items.get(items.size() - 1).sortTime);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from items.size() on are the footer, not an item.
        if (position >= items.size()) {
            return;
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int channelId = args.getInt("channel_id", -1);
        int categoryLevel = args.getInt("category_level", -1);
        ListState state = new ListState();
        state.items.addAll(items);
        state.position = position;
        state.hasMore = hasMore;
        // Stored under the same channel and category keys that onActivityResult uses to read it
        // back.
        AppSettings.getInstance().saveListState(channelId, categoryLevel, state);
        // The channel name is shown in the detail only when the list has no channel, such as the
        // default -1.
        Intent intent = new Intent(getActivity(), DetailActivity.class).putExtra("detail_mode", 2)
                .putExtra("item_id", items.get(position).essay.itemId).putExtra("index", position)
                .putExtra("list_id", getListId()).putExtra("channel_id", channelId)
                .putExtra("category_level", categoryLevel).putExtra("detail_show_channel_name", channelId <= 0);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_DETAIL || resultCode != Activity.RESULT_OK || data == null || getView() == null) {
            return;
        }
        // An item_id extra means the detail deleted that post; otherwise the saved state holds the
        // list as the pager left it.
        if (data.hasExtra("item_id")) {
            long deleted = data.getLongExtra("item_id", 0L);
            // Walks backwards so removing an item does not shift the ones still to be checked;
            // every match is removed.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).essay.itemId == deleted) {
                    items.remove(i);
                }
            }
        } else {
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            ListState state = AppSettings.getInstance().getListState(args.getInt("channel_id", -1),
                    args.getInt("category_level", -1));
            items.clear();
            items.addAll(state.items);
            hasMore = state.hasMore;
        }
        adapter.notifyDataSetChanged();
        showState();
        if (!data.hasExtra("item_id")) {
            // after the change, which would keep the list's old place
            listView.setSelection(data.getIntExtra("index", 0));
        }
    }

    @Override
    public void onDestroyView() {
        imageCache.destroy();
        super.onDestroyView();
    }
}
