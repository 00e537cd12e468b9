/*
 * Builds the chooser grid from a MediaStore query and keeps the shared MediaSelection as the
 * record of what is picked. onCreateView reads mode and maximum from the arguments, runs query,
 * hands the list to MediaSelection, which clears the earlier selection, and binds the grid. Clicks
 * pick at once, toggle a mark or open LocalImagePreviewActivity. The choice ends through
 * finishWithSelection, so the caller reads the result from MediaSelection, not from an intent.
 */
package com.ss.android.essay.lib.media.chooser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.VideoUtils;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essaybase.lib.R;
import com.ss.android.newmedia.ui.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local images (or videos, media type 5) from MediaStore, newest first, in a grid. With single
 * selection a tap picks the item; with multiple selection a tap previews it, its corner mark
 * toggles it up to the maximum and the done button takes the selection. Picking ends the screen
 * with RESULT_OK and the items in MediaSelection.
 */
public class MediaChooserFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final int REQUEST_PREVIEW = 1;
    private boolean video;
    private boolean multiple;
    private int max;
    private List<MediaItem> items;
    private final MediaAdapter adapter = new MediaAdapter();
    private TextView doneView;
    private ImageCache imageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the defaults apply: images, single selection, one item.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        video = args.getInt("media_type") == 5;
        multiple = args.getInt("media_choose_select_type") == 1;
        // Example: multiple mode with a count of 0 still allows one item; single mode always
        // allows exactly one.
        max = multiple ? Math.max(1, args.getInt("media_max_select_count")) : 1;
        items = query();
        // Each opening of the chooser therefore starts with nothing selected.
        MediaSelection.getInstance().setItems(items);
        imageCache = new ImageCache(getActivity(), new ImageLoaderHolder(), 32, 64, 2, new SettingsHelper(getActivity()), 200, 200);

        View view = inflater.inflate(R.layout.media_chooser_fragment, container, false);
        GridView grid = (GridView) view.findViewById(R.id.media_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        if (items.isEmpty()) {
            TextView message = (TextView) view.findViewById(R.id.list_message);
            message.setText(R.string.media_empty);
            message.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.media_bar).setVisibility(multiple ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.media_preview).setOnClickListener(this);
        doneView = (TextView) view.findViewById(R.id.media_done);
        doneView.setOnClickListener(this);
        updateDone();
        return view;
    }

    private List<MediaItem> query() {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<MediaItem> found = new ArrayList<MediaItem>();
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.MediaColumns._ID + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path or whose file is gone are skipped, so each item points at
                    // an existing file.
                    if (path != null && new File(path).isFile()) {
                        found.add(new MediaItem(path));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return found;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (multiple) {
            // In multiple mode a tap opens the full list in the preview at the tapped position
            // instead of selecting.
            LocalImagePreviewActivity.start(getActivity(), this, REQUEST_PREVIEW, false, position, max);
        } else {
            // Single mode shows no marks and the selection was cleared at creation, so toggle with
            // a maximum of 1 adds the tapped item before the screen ends.
            MediaSelection.getInstance().toggle(items.get(position), 1);
            finishWithSelection();
        }
    }

    @Override
    public void onClick(View v) {
        // Read before any toggle: the mark branch works on an empty selection, while preview and
        // done do nothing until something is selected.
        boolean none = MediaSelection.getInstance().getSelectedItems().isEmpty();
        if (v.getId() == R.id.media_check) {
            // The position comes from the tag getView stores on each mark.
            if (!MediaSelection.getInstance().toggle(items.get((Integer) v.getTag()), max)) {
                Toast.makeText(getActivity(), getString(R.string.media_max_toast, max), Toast.LENGTH_SHORT).show();
            }
            refresh();
        } else if (none) {
            return;
        } else if (v.getId() == R.id.media_done) {
            finishWithSelection();
        } else {
            // The remaining listener is the preview button, which opens only the selected items,
            // from the first.
            LocalImagePreviewActivity.start(getActivity(), this, REQUEST_PREVIEW, true, 0, max);
        }
    }

    /** The preview's done ends the choice; coming back from it shows what it changed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The preview's done returns RESULT_OK; back returns another code, and the grid is
            // redrawn to show marks changed in the preview.
            finishWithSelection();
        } else {
            refresh();
        }
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText(getString(R.string.media_done, MediaSelection.getInstance().getSelectedItems().size(), max));
    }

    private void finishWithSelection() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private class MediaAdapter extends BaseAdapter {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id; the list does not change while the grid shows it.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so every field, including the mark's tag and listener, is set
            // again on each bind.
            View view = convertView != null ? convertView : LayoutInflater.from(getActivity()).inflate(R.layout.media_grid_item, parent, false);
            MediaItem item = items.get(position);
            ImageView thumb = (ImageView) view.findViewById(R.id.media_thumb);
            if (video) {
                // The video thumbnail is made within this call on the UI thread, while images load
                // through the cache.
                thumb.setImageBitmap(VideoUtils.createVideoThumbnail(item.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND, 200, 200));
            } else {
                imageCache.displayImage(thumb, "file://" + item.getPath(), null);
            }
            TextView check = (TextView) view.findViewById(R.id.media_check);
            check.setVisibility(multiple ? View.VISIBLE : View.GONE);
            check.setText(MediaSelection.getInstance().getSelectedItems().contains(item) ? R.string.media_selected : R.string.media_select);
            check.setTag(position);
            check.setOnClickListener(MediaChooserFragment.this);
            return view;
        }
    }
}
