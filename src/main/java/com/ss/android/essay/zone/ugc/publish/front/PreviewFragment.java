/*
 * Shows a copy of the preview_data path list in a ViewPager, one decoded image per page, starting
 * at entry_index. The delete button removes the page in view from that copy and rebuilds the
 * pages. Done, or a delete that empties the list, returns the remaining list to the host activity
 * as preview_data with RESULT_OK and finishes it.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.essay.zone.R;

import java.util.ArrayList;

/**
 * The chosen files full screen, one a page from entry_index; delete drops the one shown. Done (or
 * deleting the last) ends with RESULT_OK and the list left as preview_data.
 */
public class PreviewFragment extends Fragment implements View.OnClickListener {
    private ArrayList<String> items;
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A copy, so deleting never changes the list held in the arguments.
        items = new ArrayList<String>(getArguments().getStringArrayList("preview_data"));
        View view = inflater.inflate(R.layout.preview_fragment, container, false);
        pager = (ViewPager) view.findViewById(R.id.preview_pager);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return items.size();
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // Each page decodes its file anew through PublishAdapter.thumbnail, scaled to the
                // screen width.
                image.setImageBitmap(PublishAdapter.thumbnail(items.get(position), container.getResources().getDisplayMetrics().widthPixels));
                container.addView(image);
                return image;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page; without
                // it the pager would keep showing the removed file's page.
                return POSITION_NONE;
            }
        });
        pager.setCurrentItem(getArguments().getInt("entry_index"));
        view.findViewById(R.id.preview_delete).setOnClickListener(this);
        view.findViewById(R.id.preview_done).setOnClickListener(this);
        return view;
    }

    public void onClick(View v) {
        // Deleting b from [a, b, c] removes index 1, leaves [a, c] and returns early. Deleting the
        // lone item leaves [] and falls through to finish. Done, and any other view, go straight
        // to finish.
        if (v.getId() == R.id.preview_delete && !items.isEmpty()) {
            items.remove(pager.getCurrentItem());
            pager.getAdapter().notifyDataSetChanged();
            if (!items.isEmpty()) {
                return;
            }
        }
        getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("preview_data", items));
        getActivity().finish();
    }
}
