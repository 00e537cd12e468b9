/*
 * A bar that fills left to right as preview time passes, timed by the wall clock. startProgress
 * unpauses and stamps a start time. Each draw while running adds the time since the previous draw
 * and requests another draw, so the bar animates until paused. pauseProgress freezes the fill,
 * stopProgress(false) makes the next draw show a full bar, and reset returns to an empty, paused
 * state.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.essaybase.lib.R;

public class VideoPreviewProgress extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused = true;
    private long elapsedTime = 0;
    private long maxTime = 0;
    private long lastTime = 0;
    private long progressTime = 0;
    private boolean keepProgress = true;
    private int viewWidth;
    private int viewHeight;

    public VideoPreviewProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setColor(context.getResources().getColor(R.color.record_progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setMaxTime(long time) {
        maxTime = time;
    }

    public void reset(boolean invalidate) {
        maxTime = 0;
        elapsedTime = 0;
        paused = true;
        lastTime = 0;
        progressTime = 0;
        keepProgress = true;
        if (invalidate) {
            invalidate();
        }
    }

    public void startProgress() {
        paused = false;
        invalidate();
        lastTime = System.currentTimeMillis();
    }

    public void pauseProgress() {
        lastTime = System.currentTimeMillis();
        paused = true;
        invalidate();
    }

    public void stopProgress(boolean keepProgress) {
        paused = true;
        this.keepProgress = keepProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {

            // A max of 0 means unset. Long.MAX_VALUE keeps the fill near zero instead of dividing
            // by zero, and it stays until setMaxTime or reset.
            if (0 == maxTime) {
                maxTime = Long.MAX_VALUE;
            }

            if (!paused) {
                long currentTime = System.currentTimeMillis();
                // Only time since the previous frame is added, so time spent paused is never
                // counted.
                elapsedTime = currentTime - lastTime;
                lastTime = currentTime;
            } else {
                elapsedTime = 0;
                // Stopping without keeping progress snaps the bar to full.
                if (!keepProgress) {
                    progressTime = maxTime;
                }
            }
            progressTime += elapsedTime;
            // Fill width is the played share: 2500 of 10000 ms on a 400 px view gives 100 px.
            canvas.drawRect(0, 0, 1f * progressTime / maxTime * viewWidth, viewHeight,
                    paint);

            if (!paused) {
                invalidate();
            }
        }
    }
}
