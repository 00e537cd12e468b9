package com.ss.android.essay.zone.ugc.publish.front;

import java.util.List;

/** Takes the media a controller got into the new editor: images are added, a video replaces the pictures. */
public class PublishControllerCallback {
    private final PublishActivity a;

    public PublishControllerCallback(PublishActivity activity) {
        a = activity;
    }

    public void onMediaReady(List<String> paths, boolean video) {
        if (video) {
            a.selectedItems.clear();
            a.selectedVideo = paths.get(0);
            a.isVideoMode = true;
        } else {
            a.selectedItems.addAll(paths);
        }
        a.refreshMediaList();
    }
}
