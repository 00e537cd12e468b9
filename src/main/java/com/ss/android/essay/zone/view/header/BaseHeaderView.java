package com.ss.android.essay.zone.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header over a list with an error block: a text and a retry button, hidden until an error.
 */
public abstract class BaseHeaderView extends LinearLayout {

    public BaseHeaderView(Context context) {
        super(context);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract LinearLayout getErrorLayout();

    public abstract TextView getErrorInfo();

    public abstract TextView getRetryBtn();

    /** Shows the error; its retry button hides it again and runs retry. */
    public void showError(int textRes, final View.OnClickListener retry) {
        getErrorInfo().setText(textRes);
        getErrorLayout().setVisibility(VISIBLE);
        getRetryBtn().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getErrorLayout().setVisibility(GONE);
                retry.onClick(v);
            }
        });
    }
}
