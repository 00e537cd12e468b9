package com.ss.android.essay.zone.ugc.publish.controller;

/** Where a VideoPublishController takes its video from. */
public enum VideoSource {
    OpenVideoRecorder, OpenMediaChooser
}
