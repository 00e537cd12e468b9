package com.ss.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Base of the app's surfaces; sizing is left to subclasses.
 */
public class CustomSurfaceView extends SurfaceView {
    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
