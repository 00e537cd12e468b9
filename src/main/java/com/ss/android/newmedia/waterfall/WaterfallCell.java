package com.ss.android.newmedia.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One cell of a waterfall grid: a frame that holds the cell's content.
 */
public class WaterfallCell extends FrameLayout {

    public WaterfallCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WaterfallCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterfallCell(Context context) {
        super(context);
    }
}
