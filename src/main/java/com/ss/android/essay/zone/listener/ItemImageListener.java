package com.ss.android.essay.zone.listener;

import android.graphics.Bitmap;

import com.ss.android.essay.zone.model.EssayItem;

/** Taps on an item's image (with the bitmap shown, or null) or on one of its image list. */
public interface ItemImageListener {
    void onImageClick(EssayItem item, Bitmap image);

    void onImageListClick(EssayItem item, int position);
}
