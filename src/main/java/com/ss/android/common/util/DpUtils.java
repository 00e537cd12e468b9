package com.ss.android.common.util;

import android.content.Context;
import android.view.View;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Converts density-independent pixels to screen pixels; small view, toast and device helpers.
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

    /** Sets a background drawable, keeping the view's padding. */
    public static void setViewBackground(View view, int drawableRes) {
        int left = view.getPaddingLeft(), top = view.getPaddingTop();
        int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        view.setBackgroundResource(drawableRes);
        view.setPadding(left, top, right, bottom);
    }

    /** The screen size in pixels, "widthxheight", as requests report it. */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textRes, int gravity) {
        Toast toast = Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showTextToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
