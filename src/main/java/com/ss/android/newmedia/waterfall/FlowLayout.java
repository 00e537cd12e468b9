/*
 * Arranges children in a waterfall of equal-width columns. onMeasure chooses a column count and
 * item width from the available width, places each child in the column that is currently shortest,
 * and stores that column and the child's top offset in its FlowLayoutParams. onLayout turns the
 * column indexes into left edges, places each child at its stored top with its measured height,
 * and then calls the finish listener. onLayout reads columnCount, itemWidth and the params that
 * onMeasure wrote, so a measure pass must run before it. checkLayoutParams rejects any other
 * params type, so the generate overrides convert them and the casts to FlowLayoutParams hold.
 */
package com.ss.android.newmedia.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.DpUtils;

public class FlowLayout extends ViewGroup {
    boolean flag;
    int offset;
    /**
     * Called at the end of every layout pass that has at least one column.
     */
    OnFinishLayoutListener onFinishLayoutListener;
    /**
     * Narrowest column width, set to 140dp in init; extra width is shared out only when it is
     * larger than this.
     */
    int defaultItemWidth;
    /**
     * Running bottom edge of each column during measure; a new array is allocated on every pass so
     * heights never carry over.
     */
    int[] columnHeights;
    int columnCount;
    int itemWidth;
    /**
     * Gap used between columns, at both outer edges and above each stacked child; the value 6 is
     * replaced by 6dp once init runs.
     */
    int spacing;

    protected FlowLayoutParams createDefaultLayoutParams() {
        // The width set here is overwritten with itemWidth for every child during measure.
        return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected FlowLayoutParams createLayoutParams(ViewGroup.LayoutParams layoutParam) {
        return new FlowLayoutParams(layoutParam.width, layoutParam.height);
    }

    public FlowLayoutParams createLayoutParams(AttributeSet attr) {
        return new FlowLayoutParams(this.getContext(), attr);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return this.createDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams attrs) {
        return this.createLayoutParams(attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return this.createLayoutParams(attrs);
    }

    public FlowLayout(Context context) {
        super(context);
        this.flag = false;
        this.columnCount = 0;
        this.itemWidth = 0;
        this.defaultItemWidth = 0;
        this.spacing = 6;
        this.offset = 0;
        this.init(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.flag = false;
        this.columnCount = 0;
        this.itemWidth = 0;
        this.defaultItemWidth = 0;
        this.spacing = 6;
        this.offset = 0;
        this.init(context);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.flag = false;
        this.columnCount = 0;
        this.itemWidth = 0;
        this.defaultItemWidth = 0;
        this.spacing = 6;
        this.offset = 0;
        this.init(context);
    }

    void init(Context context) {
        // On a screen with density 2.0 this gives 280px, and spacing becomes 12px.
        this.defaultItemWidth = (int)DpUtils.dip2Px(this.getContext(), 140.0F);
        this.spacing = (int)DpUtils.dip2Px(context, 6.0F);
    }

    public void setOnFinishLayoutListener(OnFinishLayoutListener listener) {
        this.onFinishLayoutListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long startTime = System.currentTimeMillis();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int columns;
        // If the width mode is UNSPECIFIED or the width is not positive, the layout falls back to two
        // columns of the default width.
        if(mode != MeasureSpec.UNSPECIFIED && width > 0) {
            // fit as many columns (2 to 5) as the width allows
            for(columns = 2; columns < 5 && (this.defaultItemWidth + this.spacing) * (columns + 1) + this.spacing <= width; ++columns) {
                ;
            }

            // True only when even two default columns do not fit; for example width 500 gives
            // 292*2+12=596, so items keep their default width of 280.
            if((this.defaultItemWidth + this.spacing) * columns + this.spacing > width) {
                this.itemWidth = this.defaultItemWidth;
            } else {
                // Stretches the items so that columns items and columns+1 gaps fill the width; in
                // the example (1080-4*12)/3=344, and any remainder from the integer division is
                // left at the right edge.
                this.itemWidth = (width - (columns + 1) * this.spacing) / columns;
            }
        } else {
            this.itemWidth = this.defaultItemWidth;
            columns = 2;
            Logger.debug("FlowLayout", "onMeasure: unexpect widthSpec, use default column config");
        }

        this.columnCount = columns;
        this.columnHeights = new int[this.columnCount];
        int childCount = this.getChildCount();

        for(int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            FlowLayoutParams params = (FlowLayoutParams)child.getLayoutParams();
            // each child goes into the currently shortest column
            int shortest = 0;

            // The comparison is strict, so on a tie the lowest column wins and the first children
            // fill columns from left to right.
            for(int column = 1; column < this.columnCount; ++column) {
                if(this.columnHeights[column] < this.columnHeights[shortest]) {
                    shortest = column;
                }
            }

            // The gap is added before the child, so the top stored on the next line already
            // includes the spacing above it.
            this.columnHeights[shortest] += this.spacing;
            params.column = shortest;
            params.width = this.itemWidth;
            params.top = this.columnHeights[shortest];
            // measureChild builds the child's width spec from params.width, so the width must be
            // assigned before this call.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            this.columnHeights[shortest] += child.getMeasuredHeight();
        }

        int maxHeight = 0;

        for(int column = 0; column < this.columnCount; ++column) {
            if(this.columnHeights[column] > maxHeight) {
                maxHeight = this.columnHeights[column];
            }
        }

        // Height is the tallest column plus a trailing gap; with no children it is just spacing.
        // Width is taken from the spec as is, which can be 0 when the spec is UNSPECIFIED.
        this.setMeasuredDimension(width, maxHeight + this.spacing);
        long elapsed = System.currentTimeMillis() - startTime;
        if(Logger.isDebug()) {
            Logger.debug("FlowLayout", "onMeasure: " + MeasureSpec.toString(widthMeasureSpec) + " " + MeasureSpec.toString(heightMeasureSpec) + " config columns: " + this.columnCount + " " + this.itemWidth + " " + childCount + " time: " + elapsed);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        long startTime = System.currentTimeMillis();
        // columnCount stays 0 until the first onMeasure, so nothing is placed before then.
        if(this.columnCount <= 0) {
            Logger.warn("FlowLayout", "onLayout column is 0, may not measured");
        } else {
            int columns = this.columnCount;
            int[] columnLefts = new int[columns];

            for(int column = 0; column < columns; ++column) {
                // The left edge of column c is spacing + c*(itemWidth+spacing); with 344 and 12
                // that gives 12, 368 and 724.
                columnLefts[column] = (this.itemWidth + this.spacing) * column + this.spacing;
            }

            int width = this.itemWidth;
            int childCount = this.getChildCount();

            for(int index = 0; index < childCount; ++index) {
                View child = this.getChildAt(index);
                FlowLayoutParams params = (FlowLayoutParams)child.getLayoutParams();
                int childLeft;
                // A stored column index that is not below the current count falls back to the
                // first column instead of running past the array.
                if(params.column >= columns) {
                    childLeft = columnLefts[0];
                } else {
                    childLeft = columnLefts[params.column];
                }

                // Coordinates are relative to this view; the left and top arguments are not added.
                child.layout(childLeft, params.top, childLeft + width, params.top + child.getMeasuredHeight());
            }

            if(this.onFinishLayoutListener != null) {
                this.onFinishLayoutListener.onFinishLayout();
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if(Logger.isDebug()) {
                Logger.debug("FlowLayout", "onLayout: " + left + " " + top + " " + right + " " + bottom + " time: " + elapsed);
            }

        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams attrs) {
        return attrs instanceof FlowLayoutParams;
    }
}
