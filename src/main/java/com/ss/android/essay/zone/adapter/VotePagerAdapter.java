package com.ss.android.essay.zone.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.ss.android.essay.zone.listener.VideoPlayListener;
import com.ss.android.essay.zone.model.EssayItem;

/** The vote screen's pages: one per essay; a tap on a video's cover plays it. */
public class VotePagerAdapter extends EssayPagerAdapter {
    private final VideoPlayListener listener;

    public VotePagerAdapter(Context context, VideoPlayListener listener) {
        super(context, null);
        this.listener = listener;
    }

    /** The item of the page, or null past the end. */
    public EssayItem getEssayItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    protected void onImageClick(EssayItem item, Bitmap shown) {
        if (item.essay.video != null) {
            listener.onVideoClick(item, shown);
        }
    }
}
