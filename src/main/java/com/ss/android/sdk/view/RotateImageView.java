/*
 * Keeps the image matrix in step with the rotation, the view's frame and the drawable, because
 * each of the three entry points recomputes it. The computation waits until there is a drawable,
 * the MATRIX scale type and a nonzero width.
 */
package com.ss.android.sdk.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * In MATRIX scale type, shows its image turned by a multiple of 90 degrees, centred and fitted
 * into the view.
 */
public class RotateImageView extends ImageView {
    /**
     * Only whether this is a multiple of 180 changes the fit; the value itself goes to the
     * rotation.
     */
    private int degrees;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationDegrees(int degrees) {
        this.degrees = degrees;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The frame has just been set, so the fit is redone with the new width and height.
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getScaleType() != ScaleType.MATRIX || getWidth() == 0) {
            return;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        boolean turned = degrees % 180 != 0;
        // A quarter turn swaps the image's sides. For example, a 200×100 image turned 90 degrees
        // in a 100×100 view gets min(100/100, 100/200) = 0.5.
        float scale = Math.min(getWidth() / (float) (turned ? h : w), getHeight() / (float) (turned ? w : h));
        Matrix matrix = new Matrix();
        // Moving the image centre to the origin makes the rotate and scale act about it; the last
        // step moves it to the view centre.
        matrix.postTranslate(-w / 2f, -h / 2f);
        matrix.postRotate(degrees);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }
}
