package com.ss.android.essay.zone.ugc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ss.android.common.util.FileUtils;
import com.ss.android.essay.lib.media.chooser.MediaChooserLauncher;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.ugc.publish.controller.PublishController;

/**
 * The old publish flow's steps. startPick opens the media chooser for the channel's attachment (a
 * video on a channel that takes videos and no images, else an image); a chosen image goes through
 * the image editor into dir/imageName (a GIF is copied as it is), a video is copied to
 * dir/videoName. Hosted by the compose screen it then reports which attachment is ready; hosted
 * by another screen it opens the compose screen, at once for a channel without attachments.
 */
public class PostPublisher {
    static final int REQUEST_CHOOSE = 3101;
    static final int REQUEST_EDIT = 3102;
    static final int REQUEST_PUBLISH = 3103;
    private final Activity activity;
    private final Fragment fragment;
    private final ChannelInfo channel;
    private final String dir;
    private final String imageName;
    private final String videoName;
    private boolean video;

    public PostPublisher(Activity activity, Fragment fragment, ChannelInfo channel, String dir, String imageName, String videoName, String tmpName) {
        this.activity = activity;
        this.fragment = fragment;
        this.channel = channel;
        this.dir = dir;
        this.imageName = imageName;
        this.videoName = videoName;
    }

    public void startPick(DisplayMode mode) {
        boolean image = channel.allowsImage() || channel.allowsValidImage();
        video = channel.allowsVideo() && !image;
        if (image || video) {
            MediaChooserLauncher.start(activity, fragment, REQUEST_CHOOSE, video ? 5 : 6, 0, 1);
        } else {
            PublishActivity.launch(activity, fragment, false, REQUEST_PUBLISH);
        }
    }

    /** One step on an OK result of the activity it started. */
    public PublishResult handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PUBLISH) {
            return PublishResult.FINISH_PUBLISH;
        }
        if (requestCode == REQUEST_CHOOSE) {
            String path = PublishController.firstChosen();
            if (path != null && !video && !path.toLowerCase().endsWith(".gif")) {
                UgcEditImageActivity.launch(activity, fragment, dir, imageName, path, false, REQUEST_EDIT);
                return PublishResult.CONTINUE;
            }
            if (!FileUtils.copyFile(path, dir, video ? videoName : imageName)) {
                return PublishResult.FINISH_ERROR;
            }
        } else if (requestCode != REQUEST_EDIT) {
            return PublishResult.FINISH_ERROR;
        }
        if (activity instanceof PublishActivity) {
            return video ? PublishResult.FINISH_SUCCESS_VIDEO : PublishResult.FINISH_SUCCESS_IMAGE;
        }
        PublishActivity.launch(activity, fragment, true, REQUEST_PUBLISH);
        return PublishResult.CONTINUE;
    }
}
