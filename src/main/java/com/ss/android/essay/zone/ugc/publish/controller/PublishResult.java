package com.ss.android.essay.zone.ugc.publish.controller;

/** The outcome of a PublishController step. */
public enum PublishResult {
    CONTINUE, FINISH, ERROR
}
