/*
 * Loads a list of image URLs for the current channel on a background thread and shows their
 * thumbnails through an ImageCache. On a tap it downloads the full image into the cache directory
 * before selecting it. The selected position and local path are kept here for the host to read,
 * and each change to them calls the host's selection listener. A shared counter ties each answer
 * to the load or tap that started it, so only the latest takes effect. Channel and level start
 * from the arguments and change through switchChannel().
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.widget.SelectionListener;
import com.ss.android.newmedia.ui.ImageCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The online images of a channel list (list_query_type, channel_id, category_level) in a grid.
 * A tap downloads the image and selects it; the host hears of each change of selection.
 */
public class OnlineListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Takes list_query_type, channel_id and category_level as query parameters and answers a JSON
     * object whose "data" array holds objects with a "url".
     */
    private static final String LIST_URL = "http://api.example/2/essay/zone/ugc/online/";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Image URLs in grid order, read directly by the adapter; only load() clears it and only the
     * posted list result fills it.
     */
    private final List<String> urls = new ArrayList<String>();
    private final ImageAdapter adapter = new ImageAdapter();
    private ImageCache imageCache;
    private View loading;
    private TextView message;
    private int channelId;
    private int level;
    /**
     * -1 together with a null selectedImage means nothing is selected. The path is the downloaded
     * local copy, not the URL.
     */
    private int selectedIndex = -1;
    private String selectedImage;
    /** Counts the loads and taps, so that an answer to an older one is dropped. */
    private int seq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        channelId = getArguments().getInt("channel_id");
        level = getArguments().getInt("category_level");
        imageCache = new ImageCache(getActivity(), new ImageLoaderHolder(), 32, 64, 2, new SettingsHelper(getActivity()), 200, 200);
        View view = inflater.inflate(R.layout.grid_fragment, container, false);
        GridView grid = (GridView) view.findViewById(R.id.media_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        loading = view.findViewById(R.id.loading);
        message = (TextView) view.findViewById(R.id.list_message);
        message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                load();
            }
        });
        load();
        return view;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void switchChannel(int channelId, int level) {
        this.channelId = channelId;
        this.level = level;
        load();
    }

    /**
     * Unless overridden, the host must be a UgcSelectOnlineActivity, or the cast fails.
     */
    protected SelectionListener getSelectionListener() {
        return ((UgcSelectOnlineActivity) getActivity()).selectionListener;
    }

    private void select(int index, String path) {
        selectedIndex = index;
        selectedImage = path;
        adapter.notifyDataSetChanged();
        // Runs on every change, including the reset in load(), so the host's buttons always follow
        // the selection.
        getSelectionListener().onSelectionChanged();
    }

    private void load() {
        // Taking a new number also makes any image download still running from an earlier tap be
        // ignored when it ends.
        final int mine = ++seq;
        final String url = LIST_URL + "?list_query_type=" + getArguments().getInt("list_query_type")
                + "&channel_id=" + channelId + "&category_level=" + level;
        // The grid and the selection are emptied before the request, so a tap cannot pick a URL
        // from the previous channel.
        urls.clear();
        select(-1, null);
        loading.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        new Thread("online-list") {
            @Override
            public void run() {
                List<String> found = new ArrayList<String>();
                try {
                    JSONArray data = new JSONObject(NetworkUtils.executeGet(url)).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        found.add(data.getJSONObject(i).getString("url"));
                    }
                } catch (Exception e) {
                    Logger.warn("OnlineListFragment", "list: " + e);
                    found = null;
                }
                final List<String> result = found;
                handler.post(new Runnable() {
                    public void run() {
                        // For example, switching channel twice starts loads 3 and 4. If load 3
                        // answers last, mine (3) differs from seq (4) and that answer is dropped.
                        if (mine != seq || getActivity() == null) {
                            return;
                        }
                        loading.setVisibility(View.GONE);
                        // A failed request and an empty list both show the message, with different
                        // text; tapping it reloads.
                        if (result == null || result.isEmpty()) {
                            message.setText(result == null ? R.string.list_error_retry : R.string.list_empty);
                            message.setVisibility(View.VISIBLE);
                        } else {
                            urls.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The newest tap or load wins. If image A (seq 5) finishes after image B (seq 6) was
        // tapped, A's result is dropped and B stays selected.
        final int mine = ++seq;
        final String url = urls.get(position);
        // Read before the thread starts, because getActivity() may return null by the time the
        // thread runs.
        final String dir = getActivity().getCacheDir().getPath();
        new Thread("online-image") {
            @Override
            public void run() {
                String path;
                try {
                    // The file is named from the URL's hash, so the same URL always gets the same
                    // name in the cache directory.
                    path = FileUtils.writeFile(new URL(url).openStream(), dir, "online_" + url.hashCode()).getPath();
                } catch (Exception e) {
                    Logger.warn("OnlineListFragment", "download " + url + ": " + e);
                    path = null;
                }
                final String saved = path;
                handler.post(new Runnable() {
                    public void run() {
                        if (mine != seq || getActivity() == null) {
                            return;
                        }
                        if (saved == null) {
                            // A failed download leaves the earlier selection as it was.
                            DpUtils.showToast(getActivity(), R.string.online_load_failed);
                        } else {
                            select(position, saved);
                        }
                    }
                });
            }
        }.start();
    }

    private class ImageAdapter extends BaseAdapter {
        public int getCount() {
            return urls.size();
        }

        public Object getItem(int position) {
            return urls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views are reused, and the check label is set on every call so a reused view
         * never keeps another row's mark.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : LayoutInflater.from(getActivity()).inflate(R.layout.media_grid_item, parent, false);
            imageCache.displayImage((ImageView) view.findViewById(R.id.media_thumb), urls.get(position), null);
            TextView check = (TextView) view.findViewById(R.id.media_check);
            check.setText(R.string.media_selected);
            check.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
