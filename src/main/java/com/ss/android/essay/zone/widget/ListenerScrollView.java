package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that forwards each scroll change to an optional ScrollViewListener,
 * passing itself and the new and old offsets.
 */
public class ListenerScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollListener = null;

    public ListenerScrollView(Context context) {
        super(context);
    }

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            // Called after the superclass has handled the scroll; with no listener set, the change
            // is simply not reported.
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
