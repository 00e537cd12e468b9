package com.ss.android.essay.lib.media.chooser;

/**
 * A local image or video as MediaStore lists it.
 */
public class MediaItem {
    private final String path;

    public MediaItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
