package com.ss.android.newmedia;

import android.widget.ImageView;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.newmedia.ui.ImageCache;

/**
 * An image loader for item images of one width, padded, with a placeholder; while auto-loading
 * is off it shows the placeholder only.
 */
public class ImageAdapter extends ImageCache {
    private final int padding;
    private boolean autoLoad = true;

    public ImageAdapter(int placeholderRes, ImageLoaderHolder holder, SettingsHelper settingsHelper, int width,
            boolean fade, int padding, boolean large) {
        super(null, holder, 16, 32, 1, settingsHelper, width, width * 4);
        this.placeholderRes = placeholderRes;
        this.padding = padding;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public void displayImage(ImageView view, String url, Object placeholder) {
        view.setPadding(padding, padding, padding, padding);
        if (autoLoad) {
            super.displayImage(view, url, placeholder);
        } else {
            view.setImageResource(placeholderRes);
        }
    }
}
