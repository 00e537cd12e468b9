/*
 * Handles touch itself instead of through the superclass, mapping the distance above the bottom
 * padding, over the usable height, onto progress 0..max. Measuring, sizing and drawing all swap
 * the axes so the superclass's horizontal logic works along the height.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar turned upright: the minimum is at the bottom and the maximum at the top. It measures and
 * lays out as a horizontal bar with width and height swapped, and draws turned by -90 degrees.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes swapped sizes so the superclass lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured with swapped specs, so its measured width is the bar's length;
        // swapping back makes the view tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 and then shifting by -height puts the horizontal drawing's origin at the
        // bottom-left, so progress 0 shows at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Horizontal paddings are used along the height because the bar is drawn turned.
                // For example, height 220, paddings 10, max 100 and a touch at y 60 give span 200,
                // fromBottom 150 and progress 75.
                int span = getHeight() - getPaddingLeft() - getPaddingRight();
                float fromBottom = getHeight() - getPaddingLeft() - event.getY();
                // A zero or negative span gives 0 instead of dividing by zero; the next line
                // clamps touches beyond either end to 0..max.
                int progress = span <= 0 ? 0 : Math.round(getMax() * fromBottom / span);
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                // Re-running the size hook makes the superclass place the thumb again for the new
                // progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }
        // Returns true for every action while enabled, so the bar keeps the whole gesture.
        return true;
    }
}
