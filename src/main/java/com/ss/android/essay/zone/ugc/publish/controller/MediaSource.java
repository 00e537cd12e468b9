package com.ss.android.essay.zone.ugc.publish.controller;

/** Where an ImagePublishController takes its image from. */
public enum MediaSource {
    OpenCameraOnly, OpenGalleryOnly
}
