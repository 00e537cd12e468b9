/*
 * Holds an image post's text and image paths; getMediaPaths gives the paths to validation and
 * upload.
 */
package com.ss.android.essay.lib.publish.draft;

import java.util.ArrayList;
import java.util.List;

/** A draft with images (maybe none). */
public class ImageDraft extends Draft {
    private final List<String> imagePaths;

    public ImageDraft(String content, List<String> imagePaths) {
        super(content);
        // Copied, so later changes to the caller's list do not alter the draft; both getters
        // return this copy.
        this.imagePaths = new ArrayList<String>(imagePaths);
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    @Override
    public List<String> getMediaPaths() {
        return imagePaths;
    }
}
