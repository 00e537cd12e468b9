/*
 * An image view that can zoom and rotate, used as a sticker TouchHandler. Its touch area is its
 * layout bounds narrowed by a padding on the left and right sides.
 */
package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ss.android.essay.lib.stickers.TouchHandler;
import com.ss.android.essay.lib.widgets.ZoomRotateImageView;
import com.ss.android.essay.zone.R;

public class LayerLayoutChildImageView extends ZoomRotateImageView implements TouchHandler
{
    private Rect hitRect = new Rect();

    private int touchPadding = 0;

    public LayerLayoutChildImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        //触摸区域左右两侧的内边距
        touchPadding = getResources().getDimensionPixelSize(R.dimen.sticker_child_touch_padding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Example: left 100, right 300 and padding 10 give a hit area whose x runs from 110 up to,
        // but not including, 290. Top and bottom are kept as they are.
        hitRect.set(left + touchPadding, top, right - touchPadding, bottom);
    }

    @Override
    public boolean isTouchInside(MotionEvent ev)
    {
        float x = ev.getX();
        float y = ev.getY();

        return hitRect.contains((int)x, (int) y);
    }

    @Override
    public void onEditFinished()
    {
    }
}
