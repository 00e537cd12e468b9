/*
 * Runs as its own thread once started, so the decoding and saving stay off the caller's thread.
 * The outcome comes back only as one empty message to the handler, delivered on the handler's
 * looper. The context argument is not kept.
 */
package com.ss.android.essay.zone.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.Logger;

/**
 * Writes the image turned by rotation degrees, and scaled down to fit maxWidth x maxHeight, to
 * saveDir/saveName as a JPEG; a GIF is copied unchanged. Then tells the handler: 1000 when
 * written, 1001 when it failed.
 */
public class RotateImageTask extends Thread {
    private final Handler handler;
    private final Bitmap bitmap;
    private final int maxWidth;
    private final int maxHeight;
    private final int rotation;
    private final String saveDir;
    private final String saveName;
    private final String srcPath;
    private final boolean isGif;

    public RotateImageTask(Context context, Handler handler, Bitmap bitmap, int maxWidth, int maxHeight, int rotation,
            String saveDir, String saveName, String srcPath, boolean isGif) {
        this.handler = handler;
        this.bitmap = bitmap;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.rotation = rotation;
        this.saveDir = saveDir;
        this.saveName = saveName;
        this.srcPath = srcPath;
        this.isGif = isGif;
    }

    @Override
    public void run() {
        // The GIF branch copies the file without decoding it so its frames survive; both branches
        // map success to 1000 and failure to 1001.
        handler.sendEmptyMessage(isGif ? (FileUtils.copyFile(srcPath, saveDir, saveName) ? 1000 : 1001) : (write() ? 1000 : 1001));
    }

    private boolean write() {
        try {
            // A quarter or three-quarter turn swaps width and height, so the bounds are checked
            // against the turned size: a 4000x3000 bitmap at 90 degrees is 3000 wide and 4000
            // high, and with 1080x1920 bounds scale = min(1, 0.36, 0.48) = 0.36.
            boolean turned = rotation % 180 != 0;
            int w = turned ? bitmap.getHeight() : bitmap.getWidth();
            int h = turned ? bitmap.getWidth() : bitmap.getHeight();
            // Capped at 1 so a small image is never enlarged.
            float scale = Math.min(1f, Math.min(maxWidth / (float) w, maxHeight / (float) h));
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            matrix.postScale(scale, scale);
            // The matrix turns, then scales, the whole source bitmap, with filtering on.
            Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return BitmapUtils.saveJpeg(out, saveDir, saveName);
        } catch (Exception e) {
            Logger.warn("RotateImageTask", "write " + saveName + " failed: " + e);
            return false;
        }
    }
}
