package com.ss.android.essay.zone.helper;

import android.content.Context;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.newmedia.ui.ImageCache;

/**
 * A loader of item-wide images: scaled to the item width, with a placeholder while loading.
 */
public class ThumbLoader extends ImageCache {

    public ThumbLoader(Context context, ImageLoaderHolder holder, int memoryCount, int maxCount, int threads,
            SettingsHelper settingsHelper, int width, int timeoutMs, int placeholderRes, boolean fade) {
        super(context, holder, memoryCount, maxCount, threads, settingsHelper, width, width * 4);
        this.placeholderRes = placeholderRes;
    }
}
