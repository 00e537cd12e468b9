package com.ss.android.essay.zone.widget;

import android.view.animation.TranslateAnimation;

/**
 * Moves a view in a straight line from (fromX, fromY) to (toX, toY), offsets from where it is laid
 * out.
 */
public class FlyAnimation extends TranslateAnimation {
    public FlyAnimation(float fromX, float toX, float fromY, float toY) {
        super(fromX, toX, fromY, toY);
    }
}
