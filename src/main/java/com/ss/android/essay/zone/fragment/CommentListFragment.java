/*
 * Pages through a comment list by offset. Each load asks for 20 comments after the ones already
 * held, parses them on a worker thread and posts the page back to the main thread, where it is
 * appended and the views are redrawn. The loading flag keeps one request in flight at a time. The
 * failed and hasMore flags, with the item count, decide what the empty view and footer say and
 * whether a tap loads again.
 */
package com.ss.android.essay.zone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.loading.LoadingSource;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.activity.DetailActivity;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.activity.CommentSectionMode;
import com.ss.android.sdk.app.CommentAdapter;
import com.ss.android.sdk.model.CommentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of comments from the server, newest first: the list named by the `list_id` argument (56
 * the signed-in user's, 57 another user's, both by `user_id`; 60 the god comments). The footer loads
 * the next page; a comment opens its item's detail with the comment on top. Loads are told to a
 * LoadingStateListener host, failures to a TipHost.
 */
public class CommentListFragment extends Fragment implements LoadingSource, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String URL = "http://api.example/2/essay/zone/comment/feed/";
    /**
     * Every comment loaded so far, in server order; its size is the offset of the next page.
     */
    private final List<CommentItem> items = new ArrayList<CommentItem>();
    /**
     * Posts worker results to the main thread, where views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CommentAdapter adapter;
    private TextView footer;
    private TextView emptyView;
    private boolean loading;
    private boolean failed;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.essay_list_fragment, container, false);
        ListView listView = (ListView) root.findViewById(R.id.essay_list);
        emptyView = (TextView) root.findViewById(R.id.list_empty);
        emptyView.setOnClickListener(this);
        footer = (TextView) inflater.inflate(R.layout.list_footer, listView, false);
        footer.setOnClickListener(this);
        listView.addFooterView(footer);
        adapter = new CommentAdapter(getActivity(), null, CommentSectionMode.NORMAL);
        adapter.setComments(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because load redraws the empty view and footer made there.
        load();
    }

    private void load() {
        // A tap while a page is in flight is dropped, so no two loads append the same offset
        // twice.
        if (loading) {
            return;
        }
        setLoading(true);
        showState();
        // For example, with 40 comments held the request asks offset=40&count=20; the offset grows
        // only as pages are appended.
        final String url = URL + "?list_id=" + getArguments().getInt("list_id") + "&user_id="
                + getArguments().getLong("user_id") + "&offset=" + items.size() + "&count=20";
        new Thread("comment-list") {
            @Override
            public void run() {
                // Stays null on any exception, which onLoaded reads as failure.
                List<CommentItem> page = null;
                boolean more = false;
                try {
                    JSONObject json = new JSONObject(NetworkUtils.executeGet(url));
                    JSONArray data = json.getJSONArray("data");
                    page = new ArrayList<CommentItem>();
                    for (int i = 0; i < data.length(); i++) {
                        page.add(new CommentItem(data.getJSONObject(i)));
                    }
                    more = json.optBoolean("has_more");
                } catch (Exception e) {
                    Logger.warn("CommentListFragment", "load failed: " + e);
                }
                final List<CommentItem> loaded = page;
                final boolean loadedMore = more;
                handler.post(new Runnable() {
                    public void run() {
                        onLoaded(loaded, loadedMore);
                    }
                });
            }
        }.start();
    }

    private void onLoaded(List<CommentItem> page, boolean more) {
        // The view may be gone by the time the worker answers; then nothing is touched.
        if (getView() == null) {
            return;
        }
        setLoading(false);
        failed = page == null;
        // Without a TipHost host, a failure still shows through the retry text of the empty view
        // or footer.
        if (failed && getActivity() instanceof TipHost) {
            ((TipHost) getActivity()).showColorHint(0, R.string.list_error_retry);
        } else if (!failed) {
            items.addAll(page);
            // Only a successful page updates hasMore; a failure leaves it, and the retry tap loads
            // the same offset again.
            hasMore = more;
            adapter.notifyDataSetChanged();
        }
        showState();
    }

    private void setLoading(boolean value) {
        loading = value;
        ListStates.tellHost(this, value);
    }

    private void showState() {
        ListStates.show(emptyView, footer, items.isEmpty(), loading, failed, hasMore);
    }

    /** The footer and the empty view: the next page, or the first again. */
    public void onClick(View v) {
        // With no more pages and no failure the tap does nothing; the footer or empty view then
        // reads as the end or as empty.
        if (hasMore || failed) {
            load();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = adapter.getRow(position);
        // Rows the adapter gives back that are not comments open nothing.
        if (row instanceof CommentItem) {
            CommentItem comment = (CommentItem) row;
            startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("item_id", comment.groupId)
                    .putExtra(DetailActivity.VIEW_COMMENTS, true).putExtra(DetailActivity.TOP_COMMENT_ID, comment.id));
        }
    }
}
