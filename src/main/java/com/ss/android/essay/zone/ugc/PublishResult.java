package com.ss.android.essay.zone.ugc;

/** The outcome of one PostPublisher step. */
public enum PublishResult {
    CONTINUE, FINISH_ERROR, FINISH_PUBLISH, FINISH_SUCCESS_IMAGE, FINISH_SUCCESS_VIDEO
}
