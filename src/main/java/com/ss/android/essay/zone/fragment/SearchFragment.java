/*
 * Runs one search per query. search clears the shown results, shows the loading text, fetches and
 * parses the essays on a worker thread, and posts them back to the main thread. Each call bumps
 * seq, and an answer is drawn only if its seq is still the latest and the view exists, so a slower
 * old query never overwrites a newer one. The empty view carries the loading, no-result and
 * network-error texts.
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

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.AppSettings;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.activity.DetailActivity;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.newmedia.ui.ImageCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Search results: the essays that the server at the `bundle_url` argument finds for a query,
 * listed as the feed lists them; a tap opens the essay's detail. Only the latest query's answer is
 * shown. Back closes the screen.
 */
public class SearchFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EssayItem> items = new ArrayList<EssayItem>();
    private EssayListAdapter adapter;
    private ImageCache imageCache;
    private TextView emptyView;
    /**
     * Number of the latest search; compared with the number each worker captured.
     */
    private int seq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.essay_list_fragment, container, false);
        emptyView = (TextView) root.findViewById(R.id.list_empty);
        // Hidden until the first search, so a fresh screen reads neither empty nor loading.
        emptyView.setVisibility(View.GONE);
        imageCache = new ImageCache(getActivity(), new ImageLoaderHolder(), 32, 64, 2,
                new SettingsHelper(getActivity()), 480, 800);
        adapter = new EssayListAdapter(getActivity(), items, imageCache);
        ListView list = (ListView) root.findViewById(R.id.essay_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no footer, so a position is a direct index into items.
                startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("detail_mode", 1)
                        .putExtra("item_id", items.get(position).essay.itemId));
            }
        });
        return root;
    }

    public void search(final String query) {
        final int mySeq = ++seq;
        // Old results go at once, before the new answer, so nothing from the last query stays on
        // screen.
        items.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(R.string.list_loading);
        // Read on every search, so the fragment needs arguments with bundle_url before search is
        // called.
        final String url = getArguments().getString("bundle_url");
        new Thread("search") {
            @Override
            public void run() {
                List<EssayItem> found;
                try {
                    // The query is URL-encoded as UTF-8, so spaces and non-ASCII text pass in the
                    // keyword parameter.
                    JSONArray data = new JSONObject(NetworkUtils.executeGet(url + "?keyword="
                            + URLEncoder.encode(query, "UTF-8"))).getJSONArray("data");
                    List<Essay> essays = new ArrayList<Essay>();
                    for (int i = 0; i < data.length(); i++) {
                        essays.add(new Essay(data.getJSONObject(i)));
                    }
                    found = AppSettings.getInstance().buildItemList(essays);
                } catch (Exception e) {
                    Logger.warn("SearchFragment", "search failed: " + e);
                    // Null, unlike an empty list, marks a failed search for showResult.
                    found = null;
                }
                final List<EssayItem> result = found;
                handler.post(new Runnable() {
                    public void run() {
                        if (mySeq == seq && getView() != null) {
                            showResult(result);
                        }
                    }
                });
            }
        }.start();
    }

    private void showResult(List<EssayItem> result) {
        // A null result adds nothing and leaves the list as search left it, empty.
        if (result != null) {
            items.addAll(result);
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // A failed search shows the network retry text, and an answer with no essays shows the
        // no-result text; with results, the text is set but the view is hidden.
        emptyView.setText(result == null ? R.string.toast_no_network_retry : R.string.search_no_result);
    }

    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        imageCache.destroy();
        super.onDestroyView();
    }
}
