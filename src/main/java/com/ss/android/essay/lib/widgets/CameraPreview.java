/*
 * A SurfaceView that shows a camera preview at a set width-to-height ratio. Surface callbacks
 * track whether the surface exists and keep its holder, and setCamera supplies the camera.
 * startPreview attaches the camera only when the surface is ready, a camera and holder exist, and
 * no ratio change is pending. Changing the ratio marks a change as pending and requests layout,
 * and the following surfaceChanged clears that mark and starts the preview itself.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ss.android.common.util.Logger;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final static String TAG = CameraPreview.class.getName();
    private SurfaceHolder holder;
    private Camera camera;

    /**
     * Height as a multiple of width. At 0 the view measures 0 px tall until a ratio is set.
     */
    private double desiredRatio = 0;
    /**
     * Bit flags kept in stateFlags. SURFACE_READY holds from surfaceCreated until
     * surfaceDestroyed. IGNORE_CAMERA_PREVIEW holds while a ratio change waits for its
     * surfaceChanged.
     */
    private static final int STATE_SURFACE_READY = 0x01;
    private static final int STATE_IGNORE_CAMERA_PREVIEW = 0x04;
    private int stateFlags = 0;

    private SurfaceEventListener eventListener = null;

    public CameraPreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initHolder();
    }

    public void setDesiredRatio(double ratio) {
        // Changes under 0.01 keep the layout and only clear the ignore flag. For example, 0.75
        // followed by 0.755 leaves the size alone and lets startPreview run.
        if (Math.abs(desiredRatio - ratio) > 0.01f) {
            desiredRatio = ratio;
            stateFlags |= STATE_IGNORE_CAMERA_PREVIEW;
            requestLayout();
        } else {
            stateFlags &= ~STATE_IGNORE_CAMERA_PREVIEW;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The height spec is ignored. A 1080 px width with ratio 1.333 measures 1439 px tall.
        setMeasuredDimension(width, (int)(width * desiredRatio));
    }

    public void setEventListener(SurfaceEventListener l) {
        eventListener = l;
    }

    public void initHolder() {
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder = null;
    }

    public void setCamera(Camera c) {
        camera = c;

    }

    public void releaseCamera() {
        camera = null;
        stateFlags &= ~STATE_IGNORE_CAMERA_PREVIEW;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        stateFlags |= STATE_SURFACE_READY;
        this.holder = holder;
        if (null != eventListener) {
            eventListener.onSurfaceCreated(holder);
        }
    }

    public void startPreview() {
        if ((stateFlags & STATE_IGNORE_CAMERA_PREVIEW) == 0) {
            try {
                if ((stateFlags & STATE_SURFACE_READY) != 0 && null != camera && null != holder) {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                }
            } catch(IOException e) {
                Logger.e(TAG, "setPreviewDisplay error=" + e.toString());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stateFlags &= ~STATE_SURFACE_READY;
        this.holder = null;
        if (null != eventListener) {
            eventListener.onSurfaceDestroyed(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface now has its final size, so the pending-ratio flag is cleared before the
        // preview starts.
        stateFlags &= ~STATE_IGNORE_CAMERA_PREVIEW;
        this.holder = holder;
        startPreview();
    }
}
