/*
 * A vertical seek bar that draws optional up and down arrow drawables next to its thumb. Arrow
 * bounds come from the thumb's current bounds and are recomputed whenever the view is resized or
 * an arrow is set. The arrows are drawn after the base bar, in a canvas shifted by padding and
 * thumb offset. The down arrow is hidden when progress is 0 and the up arrow when progress equals
 * the maximum.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

public class DirectionVerticalSeekBar extends VerticalSeekBar {
    private AlignState alignState;   // thumb对齐方式
    private Drawable upwardDrawable;  // 向上的箭头
    private Drawable downwardDrawable; // 向下的箭头

    public DirectionVerticalSeekBar(Context context) {
        super(context);
    }

    public DirectionVerticalSeekBar(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets the TOP default. The other two leave alignState null until
     * setAlignState is called.
     */
    public DirectionVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAlignState();
    }

    private void initAlignState() {
        alignState = AlignState.TOP;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Thumb bounds depend on the view size, so both arrows are laid out again here.
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDownwardDrawable();
        layoutUpwardDrawable();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        drawDrawables(c);
    }

    private void drawDrawables(Canvas canvas) {
        // This is the fraction of the range. Progress 30 of max 100 gives 0.3, and both arrows are
        // drawn.
        float prop = (float) getProgress() / getMax();
        // The down arrow is skipped when progress is effectively 0. The 1e-6 margin absorbs float
        // error.
        if (Math.abs(prop) > 1e-6 && getDownwardDrawable() != null) {
            canvas.save();
            // Applies the padding and thumb-offset shift, so bounds taken from the thumb place the
            // arrow relative to the thumb.
            canvas.translate(getPaddingLeft() - getThumbOffset(),
                    getPaddingTop());
            downwardDrawable.draw(canvas);
            canvas.restore();
        }

        // The up arrow is skipped when progress equals the maximum.
        if (Math.abs(prop - 1) > 1e-6 && getUpwardDrawable() != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(),
                    getPaddingTop());
            upwardDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public AlignState getAlignState() {
        return alignState;
    }

    public void setAlignState(AlignState alignState) {
        this.alignState = alignState;
        invalidate();
    }

    /**
     * 获取向下的箭头
     */
    public Drawable getDownwardDrawable() {
        return downwardDrawable;
    }

    /**
     * 设置向下的箭头
     */
    public void setDownwardDrawable(Drawable downwardDrawable) {
        this.downwardDrawable = downwardDrawable;
        // Bounds are computed at once. If there is no thumb yet, they stay unset until the next
        // size change.
        layoutDownwardDrawable();
    }

    /**
     * 获取向上的箭头
     */
    public Drawable getUpwardDrawable() {
        return upwardDrawable;
    }

    /**
     * 设置向上的箭头
     */
    public void setUpwardDrawable(Drawable upwardDrawable) {
        this.upwardDrawable = upwardDrawable;
        layoutUpwardDrawable();
    }

    private void layoutUpwardDrawable() {
        Drawable thumb = getThumb();
        // Positions come from thumb bounds, so nothing is laid out unless both the arrow and a
        // thumb exist.
        if (upwardDrawable != null && thumb != null ) {
            Rect bounds = thumb.getBounds();
            int offset = 2;

            // Before Ice Cream Sandwich the arrow sits above the thumb. It is centred horizontally
            // plus a 2 px nudge, with its width taken from intrinsic height and its height from
            // intrinsic width. Its bottom edge is 10 px plus half the thumb width above the
            // thumb's top.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                int gap = 10;
                upwardDrawable.setBounds(
                        ((bounds.left + bounds.right) - upwardDrawable.getIntrinsicHeight()) / 2 + offset,
                        bounds.top - gap - thumb.getIntrinsicWidth() / 2 - upwardDrawable.getIntrinsicWidth(),

                        ((bounds.left + bounds.right) + upwardDrawable.getIntrinsicHeight()) / 2 + offset,
                        bounds.top - gap - thumb.getIntrinsicWidth()/2);
            } else {
                // On later versions the arrow sits 10 px right of the thumb and is centred
                // vertically. Thumb top 0, bottom 40 and arrow height 20 give arrow top 10 and
                // bottom 30.
                upwardDrawable.setBounds(
                        bounds.right + 10,
                        ((bounds.top + bounds.bottom) - upwardDrawable.getIntrinsicHeight() ) / 2,

                        bounds.right + 10 + upwardDrawable.getIntrinsicWidth(),
                        (bounds.top + bounds.bottom + upwardDrawable.getIntrinsicHeight() ) / 2);
            }
        }
    }

    private void layoutDownwardDrawable() {
        Drawable thumb = getThumb();
        if (downwardDrawable != null && thumb != null ) {
            Rect bounds = thumb.getBounds();
            int gap = 10;
            int offset = 2;


            // On older versions the arrow sits below the thumb, centred with the same 2 px nudge.
            // Its top is 10 px minus half the thumb width below the thumb's bottom.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                downwardDrawable.setBounds(
                        ((bounds.left + bounds.right) - downwardDrawable.getIntrinsicHeight()) / 2 + offset,
                        bounds.bottom + gap - thumb.getIntrinsicWidth()/2,

                        ((bounds.left + bounds.right) + downwardDrawable.getIntrinsicHeight()) / 2 + offset,
                        bounds.bottom + gap - thumb.getIntrinsicWidth()/2 + downwardDrawable.getIntrinsicWidth());
            } else {
                // On later versions the arrow sits 10 px left of the thumb and is centred
                // vertically like the up arrow, so the two arrows flank the thumb.
                downwardDrawable.setBounds(
                        bounds.left - gap - downwardDrawable.getIntrinsicWidth(),
                        ((bounds.top + bounds.bottom) - downwardDrawable.getIntrinsicHeight() ) / 2,

                        bounds.left - gap,
                        (bounds.top + bounds.bottom + downwardDrawable.getIntrinsicHeight() ) / 2);
            }
        }
    }
}
