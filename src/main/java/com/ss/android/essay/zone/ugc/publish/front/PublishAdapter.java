/*
 * Grid adapter over a list of local file paths, which clear, add and addItems fill. Each cell is a
 * square ImageView of publish_thumb_size pixels, and its thumbnail is decoded again every time the
 * cell is bound. A tap starts PreviewActivity with request code 2106, the whole path list and the
 * cell's position. PreviewFragment reuses the static thumbnail helper here for its pages.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.VideoUtils;
import com.ss.android.essay.zone.R;

import java.util.ArrayList;
import java.util.List;

/** Thumbnails of the chosen local files (a video shows a frame); a tap opens the preview at it. */
public class PublishAdapter extends BaseAdapter {
    private final Context context;
    private final Activity activity;
    private final ArrayList<String> items = new ArrayList<String>();

    public PublishAdapter(Context context, PublishActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void clear() {
        items.clear();
    }

    public void add(String path) {
        items.add(path);
    }

    public void addItems(List<String> paths) {
        items.addAll(paths);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.publish_thumb_size);
        // Recycled cells are reused as ImageViews; the layout params, scale type, image and click
        // listener are set again on each bind, so nothing from the cell's former position stays.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(thumbnail(items.get(position), size));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // position is captured per bind, so the preview opens at the tapped path.
                PreviewActivity.startPreview(activity, null, 2106, items, position);
            }
        });
        return view;
    }

    /** The image, or else a frame of the video, at most size x size; null when neither reads. */
    static Bitmap thumbnail(String path, int size) {
        // When decodeBitmap gives null, as for a video file, the path goes on to the video frame
        // route.
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, size, size);
        return bitmap != null ? bitmap : VideoUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND, size, size);
    }
}
