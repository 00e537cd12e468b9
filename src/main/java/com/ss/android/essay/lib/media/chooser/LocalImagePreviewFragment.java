/*
 * Pages through the chooser's media items and edits the shared MediaSelection in place.
 * onCreateView takes the list from the singleton and the maximum from the arguments, and builds a
 * pager whose pages are ImageViews loaded through ImageCache. update refreshes the index, mark and
 * done labels whenever the page or the selection changes. Only RESULT_OK is returned; the caller
 * reads MediaSelection itself.
 */
package com.ss.android.essay.lib.media.chooser;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essaybase.lib.R;
import com.ss.android.newmedia.ui.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's images one by one (or only the selected ones), from entry_index on. Its mark
 * selects or unselects the image shown, up to the maximum; done ends the choice with RESULT_OK,
 * back returns to the grid.
 */
public class LocalImagePreviewFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private List<MediaItem> items;
    private int max;
    private ViewPager pager;
    private TextView indexView;
    private TextView checkView;
    private TextView doneView;
    private ImageCache imageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MediaSelection selection = MediaSelection.getInstance();
        // In selected-only mode the list is a copy, so unselecting an image here does not remove
        // its page from under the pager; otherwise it is the chooser's own list.
        items = getArguments().getBoolean("view_selected_only")
                ? new ArrayList<MediaItem>(selection.getSelectedItems()) : selection.getItems();
        max = getArguments().getInt("media_max_select_count");
        imageCache = new ImageCache(getActivity(), new ImageLoaderHolder(), 4, 8, 1, new SettingsHelper(getActivity()), 1080, 1920);

        View view = inflater.inflate(R.layout.local_image_preview_fragment, container, false);
        indexView = (TextView) view.findViewById(R.id.preview_index);
        checkView = (TextView) view.findViewById(R.id.preview_check);
        checkView.setOnClickListener(this);
        doneView = (TextView) view.findViewById(R.id.preview_done);
        doneView.setOnClickListener(this);
        pager = (ViewPager) view.findViewById(R.id.preview_pager);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return items.size();
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getActivity());
                // The pager creates pages on demand for the current page and its neighbours;
                // destroyItem removes the rest.
                imageCache.displayImage(image, "file://" + items.get(position).getPath(), null);
                container.addView(image);
                return image;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(this);
        // Set before update so the first labels describe the entry page, not page 0.
        pager.setCurrentItem(getArguments().getInt("entry_index"));
        update();
        return view;
    }

    /**
     * Needs at least one item because items.get is called on the current position; the chooser
     * opens this screen only for a tapped item or a non-empty selection.
     */
    private void update() {
        int position = pager.getCurrentItem();
        List<MediaItem> selected = MediaSelection.getInstance().getSelectedItems();
        // Example: the third of ten images shows "3/10".
        indexView.setText((position + 1) + "/" + items.size());
        // MediaItem defines no equals, so contains matches by identity; this works because both
        // lists hold the same MediaItem objects.
        checkView.setText(selected.contains(items.get(position)) ? R.string.media_selected : R.string.media_select);
        doneView.setText(getString(R.string.media_done, selected.size(), max));
    }

    @Override
    public void onClick(View v) {
        if (v == checkView) {
            // toggle returns false only when adding would go past max; unselecting always
            // succeeds.
            if (!MediaSelection.getInstance().toggle(items.get(pager.getCurrentItem()), max)) {
                Toast.makeText(getActivity(), getString(R.string.media_max_toast, max), Toast.LENGTH_SHORT).show();
            }
            update();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    public void onPageSelected(int position) {
        update();
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
