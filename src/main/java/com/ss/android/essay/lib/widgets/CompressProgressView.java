/*
 * Draws a progress bar that advances with elapsed wall-clock time, not with real work: a gradient
 * rectangle grows from the left and a black percentage is centred on it. The bar creeps toward 93%
 * over about 17 seconds from the first draw, and only finish() makes it jump to 100%. onDraw keeps
 * invalidating while the value is below 99, so it animates until finish(). reset() restarts the
 * clock.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.common.util.DisplayUtils;
import com.ss.android.common.util.DpUtils;
import com.ss.android.essaybase.lib.R;

public class CompressProgressView extends View {
    long startTime = 0;
    private float textY;
    private int startColor, endColor;
    Paint.FontMetrics fontMetrics;
    private int width, height;
    private LinearGradient gradient;
    private boolean completed = false;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompressProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Resources res = getResources();
        startColor = res.getColor(R.color.video_processing_left);
        endColor = res.getColor(R.color.video_processing_end);
        Point realSize = new Point();
        DisplayUtils.getScreenSize(context, realSize);
        // The gradient spans the screen width, not the view width, so a narrower view shows only
        // the left part of the colour range.
        gradient = new LinearGradient(0, 0, realSize.x, 0, startColor, endColor, Shader.TileMode.CLAMP);

        paint.setTextSize(DpUtils.dipToPx(context, 13f));
        paint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = paint.getFontMetrics();
    }

    public void finish() {
        completed = true;
        invalidate();
    }

    public void reset() {
        startTime = 0;
        completed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            // A startTime of 0 means not started, so the clock begins at the first draw after
            // construction or reset.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }

            // Elapsed ms over 17000 gives the percentage, so 8500 ms gives 50. The cap at 93 keeps
            // the bar from looking done before finish().
            int progress = (int) (1f * (System.currentTimeMillis() - startTime) / 17000f * 100f);
            progress = Math.min(93, progress);
            paint.setShader(gradient);
            if (!completed) {
                canvas.drawRect(0, 0, width * 1f * progress / 100f, height,
                        paint);
            } else {
                canvas.drawRect(0, 0, width, height, paint);
                progress = 100;
            }
            // The shader is removed so the text is drawn in solid black.
            paint.setShader(null);
            paint.setColor(Color.BLACK);
            canvas.drawText(progress + "%", width / 2, textY, paint);

            if (progress < 99) {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // This baseline centres the text vertically. With height 40, ascent -12 and descent 3,
        // textY is 20 + 7.5 - 3 = 24.5.
        textY = height * 1f / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }
}
