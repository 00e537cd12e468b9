package com.ss.android.essay.zone.ugc.publish.controller;

/** The controller of the invisible publish host. */
public final class PublishControllerFactory {
    private PublishControllerFactory() {
    }

    public static PublishController create() {
        return new PublishController(null);
    }
}
