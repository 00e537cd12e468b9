/*
 * Takes one picture for a post in two steps driven by activity results. pick starts either the
 * camera, writing a timestamped jpg into the work directory, or the media chooser for one image;
 * that result, unless missing or a GIF, goes to the image editor, which writes another timestamped
 * jpg that is then delivered. fileName carries the name between these calls, so the results must
 * come back in that order. Other request codes go to the base class.
 */
package com.ss.android.essay.zone.ugc.publish.controller;

import android.content.Intent;

import com.ss.android.essay.lib.media.chooser.MediaChooserLauncher;
import com.ss.android.essay.zone.ugc.publish.front.PublishControllerCallback;
import com.ss.android.essay.zone.ugc.publish.front.UgcEditImageActivity;
import com.ss.android.newmedia.CommentMerger;

import java.io.File;

/** An image from the camera or the gallery, through the image editor (a GIF as it is). */
public class ImagePublishController extends PublishController {
    private final MediaSource source;
    private String fileName;

    public ImagePublishController(PublishControllerCallback callback, String text, MediaSource source) {
        super(callback);
        this.source = source;
    }

    @Override
    boolean pick() {
        if (source == MediaSource.OpenCameraOnly) {
            fileName = "camera" + System.currentTimeMillis() + ".jpg";
            CommentMerger.startCamera(activity, fragment, REQUEST_MEDIA, getWorkDir(), fileName);
        } else {
            MediaChooserLauncher.start(activity, fragment, REQUEST_MEDIA, 6, 0, 1);
        }
        return true;
    }

    @Override
    public PublishResult handleResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_MEDIA) {
            String path = source == MediaSource.OpenCameraOnly ? new File(getWorkDir(), fileName).getPath() : firstChosen();
            // A GIF skips the editor so its animation stays; a null path is handed on to deliver
            // as it is.
            if (path == null || path.toLowerCase().endsWith(".gif")) {
                return deliver(path, false);
            }
            fileName = "edit" + System.currentTimeMillis() + ".jpg";
            UgcEditImageActivity.start(activity, fragment, getWorkDir(), fileName, path, false, REQUEST_EDIT);
            return PublishResult.CONTINUE;
        }
        return requestCode == REQUEST_EDIT ? deliver(new File(getWorkDir(), fileName).getPath(), false) : super.handleResult(requestCode, data);
    }
}
