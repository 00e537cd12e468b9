package com.ss.android.common.util;

import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies into a directory that is created when missing.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Copies src to dstDir/dstName; false when src is missing or the copy fails. */
    public static boolean copyFile(String src, String dstDir, String dstName) {
        if (src == null || !new File(src).isFile()) {
            return false;
        }
        try {
            writeFile(new FileInputStream(src), dstDir, dstName);
            return true;
        } catch (IOException e) {
            Logger.warn("FileUtils", "copy " + src + " failed: " + e);
            return false;
        }
    }

    /** Copies in the background, then sends okWhat or failWhat to the handler. */
    public static void copyFileAsync(final String src, final String dstDir, final String dstName, final Handler handler, final int okWhat, final int failWhat) {
        new Thread("copy-file") {
            @Override
            public void run() {
                handler.sendEmptyMessage(copyFile(src, dstDir, dstName) ? okWhat : failWhat);
            }
        }.start();
    }

    /** Whether the file is an image that decodes. */
    public static boolean isValidImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** Writes the stream to dir/name and closes it; returns the file written. */
    public static File writeFile(InputStream in, String dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
