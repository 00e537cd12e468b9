/*
 * Fetches the font list on a background thread and shows it in a one-column grid after a default
 * entry, one text row per font with its state. Each font is a JSON object whose name, url and id
 * are read. A font without a url is the default; a font with one is stored by id under the app's
 * files directory. The chosen font is kept in LibSettings only as a file path, which refresh()
 * compares against to label the rows. Both threads report back through the main-looper handler and
 * do nothing once the fragment has no activity.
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
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.lib.settings.LibSettings;
import com.ss.android.essay.zone.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fonts the server offers for text on images, after the default one. A tap downloads a font
 * and takes it; a downloaded font is taken at once. Opening the page clears the new-fonts hint.
 */
public class FontFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Answers a JSON object whose "data" array holds the font objects.
     */
    private static final String FONT_URL = "http://api.example/2/essay/zone/ugc/fonts/";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Font objects in row order, the default first. refresh() adds one adapter row per entry in
     * the same order, so a tapped position indexes this list.
     */
    private final List<JSONObject> fonts = new ArrayList<JSONObject>();
    private ArrayAdapter<String> adapter;
    private View loading;
    private TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LibSettings.getInstance().setFontPageSeen();
        View view = inflater.inflate(R.layout.grid_fragment, container, false);
        GridView grid = (GridView) view.findViewById(R.id.media_grid);
        grid.setNumColumns(1);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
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

    private void load() {
        loading.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        new Thread("font-list") {
            @Override
            public void run() {
                List<JSONObject> found = new ArrayList<JSONObject>();
                try {
                    // Any failure, whether network or JSON, drops the whole list, so a partial
                    // list is never shown.
                    JSONArray data = new JSONObject(NetworkUtils.executeGet(FONT_URL)).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        found.add(data.getJSONObject(i));
                    }
                } catch (Exception e) {
                    Logger.warn("FontFragment", "font list: " + e);
                    found = null;
                }
                final List<JSONObject> result = found;
                handler.post(new Runnable() {
                    public void run() {
                        // The fragment may have been detached while the request ran; its views and
                        // getString need an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        loading.setVisibility(View.GONE);
                        fonts.clear();
                        // The default entry is added even when loading failed, so the default font
                        // can still be chosen.
                        fonts.add(new JSONObject(Collections.singletonMap("name", getString(R.string.font_default))));
                        if (result == null) {
                            // Tapping the message runs load() again.
                            message.setText(R.string.list_error_retry);
                            message.setVisibility(View.VISIBLE);
                        } else {
                            fonts.addAll(result);
                        }
                        refresh();
                    }
                });
            }
        }.start();
    }

    /** Where a font is kept once downloaded; "" for the default font. */
    private String pathOf(JSONObject font) {
        // For example, a font with id 7 and a url gives fonts/7.ttf inside the app's files
        // directory.
        return font.optString("url").length() == 0 ? ""
                : new File(getActivity().getFilesDir(), "fonts/" + font.optInt("id") + ".ttf").getPath();
    }

    private void refresh() {
        adapter.clear();
        String current = LibSettings.getInstance().getFontPath();
        for (JSONObject font : fonts) {
            String path = pathOf(font);
            // A font is in use when its path equals the stored one. Otherwise the default and any
            // font already on disk are labelled usable, and the rest as needing a download.
            int state = path.equals(current) ? R.string.font_state_in_use
                    : path.length() == 0 || new File(path).isFile() ? R.string.font_state_use : R.string.font_state_download;
            adapter.add(font.optString("name") + "  " + getString(state));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final JSONObject font = fonts.get(position);
        final String path = pathOf(font);
        // The default and already downloaded fonts are taken at once, without a thread.
        if (path.length() == 0 || new File(path).isFile()) {
            LibSettings.getInstance().setFontPath(path);
            refresh();
            return;
        }
        new Thread("font-download") {
            @Override
            public void run() {
                boolean saved;
                try {
                    File file = new File(path);
                    // The file's parent, the fonts directory, is passed as the directory to write
                    // into and its name as the file name.
                    FileUtils.writeFile(new URL(font.optString("url")).openStream(), file.getParent(), file.getName());
                    saved = true;
                } catch (Exception e) {
                    Logger.warn("FontFragment", "font download: " + e);
                    // A failed download deletes whatever was written, so isFile() never later
                    // mistakes a partial file for a downloaded font.
                    new File(path).delete();
                    saved = false;
                }
                final boolean ok = saved;
                handler.post(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (ok) {
                            // The path is stored only after a complete write; the rows are then
                            // relabelled.
                            LibSettings.getInstance().setFontPath(path);
                            refresh();
                        } else {
                            DpUtils.showToast(getActivity(), R.string.list_error_retry);
                        }
                    }
                });
            }
        }.start();
    }
}
