package com.ss.android.newmedia.ui;

/**
 * Shows a list's image large over its screen. The screen forwards its lifecycle to it.
 */
public class BigPictureController {
    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }
}
