package com.ss.android.common.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Fills out with the full size of the default display in px.
     */
    public static void getScreenSize(Context context, Point out) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(out);
    }
}
