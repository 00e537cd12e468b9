/*
 * An ImageView that shows a bitmap through a rotate, scale, translate matrix fitted to the view
 * width, and can export the visible part as a new bitmap. Setting a different bitmap marks it for
 * refit, and onLayout performs the fit once view bounds are known. Later layouts either reapply
 * the current matrix or refit on a size change. Saved state carries scale, rotation and
 * translation, and keepScale makes the next size-changing layout reapply them instead of
 * refitting.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomRotateImageView extends ImageView {
    private final RectF restrictedRect = new RectF();
    private int viewLeft;
    private int viewTop;
    private int viewBottom;
    private int viewRight;
    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * The factor currently in the matrix. fitScale keeps the width-fit value from getScale, and
     * scaledHeight is the bitmap height at the fitted scale.
     */
    private float scale;
    private float scaledHeight;
    private float fitScale;
    private float translateX;
    private float translateY;
    private Bitmap bitmap;
    private int rotation = 0; // degrees: 0, 90, 180, 270
    /**
     * Set by state restore so the next layout with a new size keeps the restored matrix. It is
     * cleared after every layout.
     */
    private boolean keepScale = false;
    private boolean bitmapChanged = false;
    private final Matrix matrix = new Matrix();
    private final RectF viewRect = new RectF();

    public ZoomRotateImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;

        // A new bitmap always refits, whatever else changed, and drops any restored matrix.
        if (bitmapChanged) {
            viewLeft = l;
            viewRight = r;
            viewBottom = b;
            viewTop = t;
            // viewRect always holds the same edges as viewLeft through viewBottom. The crop
            // offsets in the export methods are therefore 0, and crops start at the rendered
            // bitmap's top-left.
            viewRect.set(viewLeft, viewTop, viewRight, viewBottom);

            viewWidth = width;
            viewHeight = height;
            bitmapChanged = false;
            fitToView();
            keepScale = false;

        } else if (changed) {
            viewLeft = l;
            viewRight = r;
            viewBottom = b;
            viewTop = t;
            viewRect.set(viewLeft, viewTop, viewRight, viewBottom);

            // Same size means only the position moved, so the existing matrix is reapplied
            // unchanged.
            if (width == viewWidth && height == viewHeight) {
                applyMatrix();
            } else {
                // A size change refits unless restored state is waiting to be applied.
                if (!keepScale) {
                    viewWidth = width;
                    viewHeight = height;
                    fitToView();

                } else {
                    viewWidth = width;
                    viewHeight = height;
                    applyMatrix();
                }
            }
            keepScale = false;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SaveState(superState, scale, fitScale,
                rotation, translateX, translateY);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Expects the SaveState built by onSaveInstanceState. The restored values reach the matrix
        // at the next layout.
        SaveState state = (SaveState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());

        scale = state.scale;
        fitScale = state.fitScale;
        rotation = state.rotation;

        translateX = state.translateX;
        translateY = state.translateY;
        keepScale = true;
    }

    @Override
    public void setImageBitmap(Bitmap b) {
        // The same instance is ignored, so setting the current bitmap again keeps the current
        // matrix.
        if (b != bitmap) {
            keepScale = false;
            bitmapChanged = true;
            bitmapWidth = b.getWidth();
            bitmapHeight = b.getHeight();
            bitmap = b;
            super.setImageBitmap(bitmap);
        }
    }

    public void setRestrictedRect(RectF rect) {
        restrictedRect.set(rect);
    }

    public Bitmap getCurrentRotateBitmap() {
        // Renders through the current matrix. createBitmap sizes the result to the mapped bounds
        // starting at 0,0, so translation drops out. A 1000x500 bitmap at scale 0.72 rotated 90
        // degrees gives 360x720.
        Bitmap rotated = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int rotateWidth = rotated.getWidth();
        int rotateHeight = rotated.getHeight();


        // The crop is clamped to the view size. A 360x720 render in a 720x600 view keeps 360x600.
        Bitmap cropped = Bitmap.createBitmap(
                rotated, viewLeft - (int) viewRect.left, viewTop - (int)viewRect.top,
                (int)(rotateWidth + viewRect.left - viewLeft > viewWidth ? viewWidth : rotateWidth + viewRect.left - viewLeft),
                (int) (rotateHeight + viewRect.top - viewTop > viewHeight ? viewHeight : rotateHeight + viewRect.top - viewTop));

        // createBitmap can return its source when the crop covers all of it, so the intermediate
        // is recycled only when it is a different object.
        if( cropped != rotated && !rotated.isRecycled() ){
            rotated.recycle();
        }
        return cropped;
    }

    /**
     * Renders the transformed bitmap only to read its size, then returns the same crop rectangle
     * getCurrentRotateBitmap would cut.
     */
    public RectF getRotateImageRect() {
        Bitmap rotated = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int rotateWidth = rotated.getWidth();
        int rotateHeight = rotated.getHeight();


        int cropLeft = viewLeft - (int) viewRect.left;
        int cropTop = viewTop - (int) viewRect.top;
        int cropWidth = (int)(rotateWidth + viewRect.left - viewLeft > viewWidth ? viewWidth : rotateWidth + viewRect.left - viewLeft);
        float cropHeight = (rotateHeight + viewRect.top - viewTop > viewHeight ? viewHeight : rotateHeight + viewRect.top - viewTop);

        return new RectF(cropLeft,cropTop,cropWidth+cropLeft,(int)cropHeight+cropTop);
    }



    private void applyMatrix() {
        matrix.reset();
        // Rotation is about the origin and happens before scaling, so the translation is in screen
        // pixels after scaling.
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        setImageMatrix(matrix);
    }

    private void initTranslate() {
        // These shifts undo the rotation's move into negative coordinates at a width-fitted scale.
        // At 90 degrees the image spans x from -bitmapHeight*scale, which is -viewWidth, to 0, so
        // it moves right by viewWidth.
        if (rotation == 90) {
            translateX = viewWidth;
            translateY = 0;
        } else if (rotation == 180) {
            translateX = viewWidth;
            translateY = bitmapHeight * scale;
        } else if (rotation == 270) {
            translateX = 0;
            translateY = bitmapWidth * scale;
        } else {
            translateX = 0;
            translateY = 0;
        }
    }

    private void fitToView() {
        // No fit happens until both view and bitmap sizes are known. The first layout after
        // setImageBitmap normally supplies them.
        if (viewWidth == 0 || viewHeight == 0 || bitmapHeight == 0 || bitmapWidth == 0) {
            return;
        }
        matrix.reset();
        // Every fit starts unrotated, so getScale and initTranslate take their 0-degree branch.
        rotation = 0;
        matrix.postRotate(rotation);
        scale = getScale();

        matrix.postScale(scale, scale);
        initTranslate();
        matrix.postTranslate(translateX, translateY);
        setImageMatrix(matrix);

        scaledHeight = scale * bitmapHeight;
    }

    public float getScale() {
        final float scale;

        final int actualWidth;
        // At 90 or 270 degrees the bitmap's height lies across the view, so that is the dimension
        // fitted to the width.
        if (rotation == 90 || rotation == 270) {
            actualWidth = bitmapHeight;
        } else {
            actualWidth = bitmapWidth;
        }

        // Fits width only, and also sets fitScale. A 1080 px view with a 2160 px bitmap gives 0.5,
        // and the height may overflow or fall short of the view.
        scale = 1f * viewWidth / actualWidth;
        fitScale = scale;
        return scale;
    }

    /**
     * 保存状态，如旋转、平移等
     */
    static class SaveState extends BaseSavedState {
        float scale;
        float fitScale;
        int rotation;
        float translateX;
        float translateY;

        public static final Parcelable.Creator CREATOR =
                new SaveStateCreator();

        SaveState(Parcelable superState, float scale, float fitScale, int rotation,
                  float translateX, float translateY) {
            super(superState);
            this.scale = scale;
            this.fitScale = fitScale;
            this.rotation = rotation;
            this.translateX = translateX;
            this.translateY = translateY;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one order without
         * the other corrupts the restored state.
         */
        SaveState(Parcel source) {
            super(source);

            scale = source.readFloat();
            fitScale = source.readFloat();
            rotation = source.readInt();
            translateX = source.readFloat();
            translateY = source.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(scale);
            out.writeFloat(fitScale);
            out.writeInt(rotation);
            out.writeFloat(translateX);
            out.writeFloat(translateY);
        }
    }
}
