package com.ss.android.essay.zone.ugc.publish.controller;

import com.ss.android.essay.zone.model.ChannelInfo;

/** What the new editor lets a post of the channel hold. */
public final class ChannelPublishConfig {
    private ChannelPublishConfig() {
    }

    public static boolean canAttachVideo(ChannelInfo channel) {
        return channel.allowsVideo();
    }

    public static boolean canAttachPicture(ChannelInfo channel) {
        return channel.allowsImage() || channel.allowsValidImage();
    }

    /** A channel of single edited images: its pictures go through the image editor. */
    public static boolean useImageController(ChannelInfo channel) {
        return channel.allowsValidImage();
    }

    public static int getMaxMediaCount(ChannelInfo channel) {
        return channel.maxMedia;
    }

    /** The media chooser's type: 5 videos, 6 images. */
    public static int getMediaType(ChannelInfo channel, boolean video) {
        return video ? 5 : 6;
    }
}
