package com.ss.android.essay.zone.adapter;

import android.graphics.Bitmap;

import com.ss.android.essay.zone.model.ChannelInfo;

/** The review screen as its channel grid and essay pages call it. */
public interface ReviewHost {
    void onChannelPicked(ChannelInfo channel);

    void showBigPicture(String imageUrl, String largeUrl, Bitmap thumb);
}
