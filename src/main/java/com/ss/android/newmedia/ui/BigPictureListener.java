package com.ss.android.newmedia.ui;

/** The owner of a BigPictureDialog: asked to share the picture shown. */
public interface BigPictureListener {
    void onShareImage(String url);
}
