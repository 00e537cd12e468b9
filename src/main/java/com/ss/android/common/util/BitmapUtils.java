package com.ss.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decodes image files scaled down by powers of two to fit a maximum size, and writes JPEGs.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        return decodeBitmapWithConfig(path, maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
    }

    /** The image at path, at most about maxWidth x maxHeight, or null when it cannot be read. */
    public static Bitmap decodeBitmapWithConfig(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap to dir/name as a JPEG of quality 90; false when it cannot be encoded. */
    public static boolean saveJpeg(Bitmap bitmap, String dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(file);
        try {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
    }
}
