package com.ss.android.common.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class DpUtils {
    private DpUtils() {
    }

    public static float dipToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dip2Px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** The widest an image loader needs to decode: the screen's width in pixels. */
    public static int getImageLoaderParam(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
