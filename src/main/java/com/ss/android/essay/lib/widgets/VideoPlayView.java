/*
 * A surface view whose height follows the video aspect ratio at the measured width. The size comes
 * from setVideoSize, called before measuring.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.sdk.view.CustomSurfaceView;

public class VideoPlayView extends CustomSurfaceView {
    private int videoWidth;
    private int videoHeight;

    public VideoPlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        // Width 720 with a 1280x720 video gives 720 * 720 / 1280 = 405 px.
        setMeasuredDimension(width, (int)(width * 1f * videoHeight / videoWidth));
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;

    }

}
