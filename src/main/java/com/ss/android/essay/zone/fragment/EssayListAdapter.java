/*
 * Turns each EssayItem of the given list into an essay_item row from the Essay it wraps, loading
 * the avatar and the first large image through the ImageCache passed in.
 */
package com.ss.android.essay.zone.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.newmedia.ui.ImageCache;

import java.util.List;

/**
 * Rows of an essay list: author, text, first image and counts.
 */
public class EssayListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, so the caller's later changes show after notifyDataSetChanged, with no
     * copy to refresh.
     */
    private final List<EssayItem> items;
    private final ImageCache imageCache;

    public EssayListAdapter(Context context, List<EssayItem> items, ImageCache imageCache) {
        this.context = context;
        this.items = items;
        this.imageCache = imageCache;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The row id is the item's id, not the essay's itemId that the fragments send to the
        // detail.
        return items.get(position).id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.essay_item, parent, false);
        // Every field comes from the Essay inside the item; the counts format receives the digg,
        // bury and comment counts in that order.
        Essay essay = items.get(position).essay;
        ((TextView) row.findViewById(R.id.essay_user)).setText(essay.userName);
        ((TextView) row.findViewById(R.id.essay_content)).setText(essay.content);
        ((TextView) row.findViewById(R.id.essay_counts)).setText(context.getString(R.string.essay_counts,
                essay.diggCount, essay.buryCount, essay.commentCount));
        imageCache.displayImage((ImageView) row.findViewById(R.id.essay_avatar), essay.avatarUrl, null);
        ImageView image = (ImageView) row.findViewById(R.id.essay_image);
        // Visibility is set on every bind because rows are recycled: hidden without a large image,
        // shown with one.
        image.setVisibility(essay.largeImage == null ? View.GONE : View.VISIBLE);
        // The cache is asked on every bind, with a null url when there is no large image.
        imageCache.displayImage(image, essay.largeImage == null ? null : essay.largeImage.url, null);
        return row;
    }
}
