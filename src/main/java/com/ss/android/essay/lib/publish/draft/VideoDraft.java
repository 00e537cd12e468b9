/*
 * Wraps one video path, which getMediaPaths returns as a single-element list.
 */
package com.ss.android.essay.lib.publish.draft;

import java.util.Collections;
import java.util.List;

/** A draft with one video. */
public class VideoDraft extends Draft {
    private final String videoPath;

    public VideoDraft(String content, String videoPath) {
        super(content);
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public List<String> getMediaPaths() {
        // An immutable one-element list, even when videoPath is null, so validation counts the
        // draft as having media.
        return Collections.singletonList(videoPath);
    }
}
