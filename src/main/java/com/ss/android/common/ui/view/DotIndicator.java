/*
 * Draws the same centred dot row as DotImageView, but its two colors can come from layout
 * attributes and the drawing sits in an overridable drawDots hook. The three-argument constructor
 * reads the colors and then calls init, which builds the paints from them, so both colors must be
 * set before init runs. Subclasses that override init or drawDots can reuse the protected paints,
 * count and selectedIndex.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.android.common.R;
import com.ss.android.common.util.DpUtils;

public class DotIndicator extends ImageView {
    protected int selectColor;
    protected int unselectColor;
    protected Paint unselectPaint;
    protected Paint selectPaint;
    private int dotRadius;
    private int dotSpacing;
    private int dotHeight;
    protected Context context;
    protected int count = 0;
    protected int selectedIndex = 0;

    public DotIndicator(Context context) {
        // The shorter constructors delegate with null attrs and style 0, so every path goes
        // through the attribute reading below.
        this(context, null, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        Resources res = context.getResources();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator, defStyle, 0);
        // Each color falls back to its color resource.
        this.selectColor = array.getColor(R.styleable.DotIndicator_dot_select_color, res.getColor(R.color.dot_select_color));
        this.unselectColor = array.getColor(R.styleable.DotIndicator_dot_unselect_color, res.getColor(R.color.dot_unselect_color));
        // The TypedArray is recycled as soon as both colors are read, as Android requires for
        // obtainStyledAttributes results.
        array.recycle();
        this.init();
    }

    protected void init() {
        this.dotSpacing = (int) DpUtils.dipToPx(this.context, 4.0F);
        this.dotRadius = (int) DpUtils.dipToPx(this.context, 4.0F);
        this.initHeight();
        this.unselectPaint = new Paint();
        this.unselectPaint.setAntiAlias(true);
        this.unselectPaint.setColor(this.unselectColor);
        this.selectPaint = new Paint();
        this.selectPaint.setAntiAlias(true);
        this.selectPaint.setColor(this.selectColor);
        this.invalidate();
    }

    protected void initHeight() {
        this.dotHeight = this.dotRadius * 2;
        this.setMaxHeight(this.dotHeight);
        this.setMinimumHeight(this.dotHeight);
    }

    public void setCountAndIndex(int count, int selectedIndex) {
        // Only a pair with selectedIndex below count is stored. A negative index passes this check
        // and then matches no dot, so every dot is drawn unselected. Unlike DotImageView, the
        // height is re-applied here.
        if (selectedIndex < count) {
            this.count = count;
            this.selectedIndex = selectedIndex;
            this.initHeight();
            this.invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawDots(canvas);
    }

    protected void drawDots(Canvas canvas) {
        // dots are vertically centered on a line one radius below the top
        int dotTop = this.dotRadius;

        for (int i = 0; i < this.count; ++i) {
            // Example with radius 8, spacing 8, count 2, width 100: allDotWidth = 32 + 8 = 40, so
            // dot 0 centres at 50 - 20 + 8 = 38 and dot 1 at 38 + 24 = 62.
            int allDotWidth = this.dotRadius * 2 * this.count + this.dotSpacing * (this.count - 1 >= 0 ? this.count - 1 : 0);
            int left = this.getWidth() / 2 - allDotWidth / 2 + this.dotRadius + (this.dotRadius * 2 + this.dotSpacing) * i;
            if (i == this.selectedIndex) {
                canvas.drawCircle(left, dotTop, this.dotRadius, this.selectPaint);
            } else {
                canvas.drawCircle(left, dotTop, this.dotRadius, this.unselectPaint);
            }
        }

    }
}
