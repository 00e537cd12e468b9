/*
 * A recording progress bar on an 11-second scale. setTime stores milliseconds and redraws only
 * when the value changes. Each draw paints a thin marker at 4/11 of the width plus a fill in
 * proportion to the time.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.essaybase.lib.R;

public class VideoRecordProgressView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pendingCount = 0;
    private int time = 0;
    private int viewWidth;
    private int viewHeight;
    private float indicatorX;
    private boolean finished = false;
    private long maxTime = Long.MAX_VALUE;

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    private RecordListener listener = null;

    public VideoRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        paint.setColor(context.getResources().getColor(R.color.record_progress));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // The marker sits at the 4000 ms point of the 11000 ms scale and is 2 px wide.
        indicatorX = 4f / 11f * viewWidth;
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawRect(indicatorX, 0, indicatorX + 2, viewHeight, paint);

            // Negative times are treated as 0, so nothing is filled.
            int innerTime = Math.max(0, time);

            if (innerTime > 0) {
                // 5500 ms on a 660 px view fills 330 px. Times past 11000 ms reach beyond the view
                // width.
                canvas.drawRect(0, 0, innerTime
                                * 1f / 11000f * viewWidth,
                        viewHeight, paint);
            }
        }
    }

    public void setTime(int time) {
        if (this.time != time) {
            this.time = time;
            invalidate();
        }
    }
}
