package com.ss.android.essay.zone.ugc.publish.front;

import java.util.List;

/** Takes the media a controller got into the new editor: images are added, a video replaces the pictures. */
public class PublishControllerCallback {
    private final PublishActivity activity;

    public PublishControllerCallback(PublishActivity activity) {
        this.activity = activity;
    }

    public void onMediaReady(List<String> paths, boolean video) {
        if (video) {
            activity.selectedItems.clear();
            activity.selectedVideo = paths.get(0);
            activity.isVideoMode = true;
        } else {
            activity.selectedItems.addAll(paths);
        }
        activity.refreshMediaList();
    }
}
