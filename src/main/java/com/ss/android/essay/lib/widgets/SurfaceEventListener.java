package com.ss.android.essay.lib.widgets;

import android.view.SurfaceHolder;

/**
 * Told when the CameraPreview surface comes and goes, so the camera can be opened and released.
 */
public interface SurfaceEventListener {
    void onSurfaceCreated(SurfaceHolder holder);

    void onSurfaceDestroyed(SurfaceHolder holder);
}
