package com.ss.android.newmedia.ui;

import android.content.Context;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.essay.zone.SettingsHelper;

/**
 * Loads the full-size pictures of a BigPictureDialog; paused and released with its screen.
 */
public class BigPictureController extends ImageCache {

    public BigPictureController(Context context, ImageLoaderHolder holder, SettingsHelper settingsHelper,
            BigPictureDialog dialog, BigPictureDialog loadListener) {
        super(context, holder, 4, 8, 1, settingsHelper, 1080, 1920);
    }

    public void pause() {
        stop();
    }
}
