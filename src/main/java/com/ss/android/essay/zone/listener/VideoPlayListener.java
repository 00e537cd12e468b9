package com.ss.android.essay.zone.listener;

import android.graphics.Bitmap;

import com.ss.android.essay.zone.model.EssayItem;

/** Hears a tap on a page's video cover. */
public interface VideoPlayListener {
    void onVideoClick(EssayItem item, Bitmap cover);
}
