package com.ss.android.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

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

    /** The screen size in pixels, "widthxheight", as requests report it. */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
