/*
 * An EditText that notifies a LayoutListener from onLayout, but only when the layout actually
 * changed.
 */
package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 在onLayout时通知监听器的EditText
 */
public class LayoutListenerEditText extends EditText
{
    private LayoutListener layoutListener;

    public LayoutListenerEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LayoutListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutListenerEditText(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener is called only inside this check, so the argument it receives is always
        // true. Setting a null listener stops the notifications.
        if (changed && layoutListener != null) {
            layoutListener.onLayoutChanged(changed);
        }
    }

    public void setOnLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }
}
