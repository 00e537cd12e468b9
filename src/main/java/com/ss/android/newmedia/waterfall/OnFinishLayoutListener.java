package com.ss.android.newmedia.waterfall;

/**
 * Told after each FlowLayout pass that placed the children.
 */
public interface OnFinishLayoutListener {
    void onFinishLayout();
}
