package com.ss.android.newmedia.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Child params of a FlowLayout: onMeasure stores the child's column and top offset here.
 */
public class FlowLayoutParams extends ViewGroup.LayoutParams {
    int column;
    int top;

    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
