/*
 * Puts images from URLs into ImageViews. A memory hit is set at once; otherwise a placeholder is
 * set, the download and decode run on the holder's threads, and the bitmap is cached and then set
 * back on the main thread. pending maps each view to the URL it last asked for, so a finished load
 * only reaches a view that still wants that URL. stop and resume gate only that last step, and
 * destroy also empties memory.
 */
package com.ss.android.newmedia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.SettingsHelper;

import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from their URLs into ImageViews on the shared loader threads, scaled down to fit
 * maxWidth x maxHeight, and keeps the recent ones in memory. A view that was given another URL
 * meanwhile is not overwritten. While loading, the view shows the placeholder bitmap given, else
 * placeholderRes.
 */
public class ImageCache {
    /**
     * Bound to the main looper, so results reach the views on the UI thread whatever thread the
     * holder runs them on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageLoaderHolder holder;
    private final LruCache<String, Bitmap> memory;
    /**
     * Weak keys, so views that nothing else references drop out of the map.
     */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private final int maxWidth;
    private final int maxHeight;
    private boolean stopped;
    /** Shown while an image loads; 0 for none. */
    protected int placeholderRes;

    public ImageCache(Context context, ImageLoaderHolder holder, int memoryCount, int maxCount, int threads,
            SettingsHelper settingsHelper, int maxWidth, int maxHeight) {
        this.holder = holder;
        // LruCache counts entries here, so memoryCount is a number of bitmaps; values below 1
        // become 1 because LruCache rejects a size of 0 or less.
        this.memory = new LruCache<String, Bitmap>(Math.max(1, memoryCount));
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public Bitmap getCachedBitmap(String url) {
        return url == null ? null : memory.get(url);
    }

    public void displayImage(final ImageView view, final String url, Object placeholder) {
        // Recorded before any early return, so an older load that finishes later sees a different
        // URL and leaves this view alone.
        pending.put(view, url);
        Bitmap cached = getCachedBitmap(url);
        // A null or empty URL clears the view, since cached is null then, and starts no load.
        if (cached != null || url == null || url.length() == 0) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholder instanceof Bitmap) {
            view.setImageBitmap((Bitmap) placeholder);
        } else if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            view.setImageDrawable(null);
        }
        holder.submit(new Runnable() {
            public void run() {
                final Bitmap bitmap = load(url);
                handler.post(new Runnable() {
                    public void run() {
                        if (bitmap != null) {
                            // Cached even if the view has moved on or the cache is stopped, so a
                            // later display hits memory; a failed load (null) is not cached and is
                            // tried again next time.
                            memory.put(url, bitmap);
                        }
                        // A failed load still reaches a waiting view as null, which clears its
                        // placeholder.
                        if (!stopped && url.equals(pending.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        try {
            byte[] data = NetworkUtils.readAll(new URL(url).openStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image's width and height.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Doubles sample while one more halving still meets both limits. For 1600x1200 into
            // 400x300, 800x600 and 400x300 pass but 200x150 does not, so sample is 4 and the
            // decode gives 400x300.
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Logger.warn("ImageCache", "load " + url + " failed: " + e);
            return null;
        }
    }

    public void resume() {
        stopped = false;
    }

    /**
     * Loads already running still finish and fill memory; only setting the views is held back.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Also blocks setting views until resume is called.
     */
    public void destroy() {
        stopped = true;
        memory.evictAll();
    }
}
