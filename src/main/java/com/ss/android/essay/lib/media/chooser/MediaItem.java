package com.ss.android.essay.lib.media.chooser;

/**
 * A local image or video as MediaStore lists it.
 */
public class MediaItem {
    private final String path;
    private final boolean video;

    public MediaItem(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }
}
