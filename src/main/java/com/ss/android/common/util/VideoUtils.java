package com.ss.android.common.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Frames of video files.
 */
public final class VideoUtils {
    private VideoUtils() {
    }

    /** A frame of the video scaled to width x height (kind is a MediaStore thumbnail kind), or null. */
    public static Bitmap createVideoThumbnail(String path, int kind, int width, int height) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, kind);
        return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
