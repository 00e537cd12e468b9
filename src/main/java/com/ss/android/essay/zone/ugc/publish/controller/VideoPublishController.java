/*
 * Gets one video for the editor. pick() starts either the recorder activity or the media chooser,
 * both under REQUEST_MEDIA, and the OK result of that request goes to the callback as a video.
 * Other request codes go to the base class, where REQUEST_PUBLISH finishes the flow and any other
 * code is an error.
 */
package com.ss.android.essay.zone.ugc.publish.controller;

import android.content.Intent;

import com.ss.android.essay.lib.activity.VideoRecordActivity;
import com.ss.android.essay.lib.media.chooser.MediaChooserLauncher;
import com.ss.android.essay.zone.ugc.publish.front.PublishControllerCallback;

/** A video from the recorder or the media chooser. */
public class VideoPublishController extends PublishController {
    private final VideoSource source;

    public VideoPublishController(PublishControllerCallback callback, String text, VideoSource source) {
        super(callback);
        this.source = source;
    }

    @Override
    boolean pick() {
        if (source == VideoSource.OpenVideoRecorder) {
            startForResult(new Intent(activity, VideoRecordActivity.class), REQUEST_MEDIA);
        } else {
            MediaChooserLauncher.start(activity, fragment, REQUEST_MEDIA, 5, 0, 1);
        }
        return true;
    }

    @Override
    public PublishResult handleResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_MEDIA) {
            // The recorder returns the file in the "output_file" extra, while the chooser leaves
            // it in the shared MediaSelection. A null path from either makes deliver() answer
            // ERROR without calling the callback.
            return deliver(source == VideoSource.OpenVideoRecorder ? data.getStringExtra("output_file") : firstChosen(), true);
        }
        return super.handleResult(requestCode, data);
    }
}
