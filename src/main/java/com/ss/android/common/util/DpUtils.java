package com.ss.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Converts density-independent pixels to screen pixels; shows short toasts.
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

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
