package com.ss.android.essay.zone.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view in a straight line from (fromX, fromY) to (toX, toY), offsets from where it is laid
 * out.
 */
public class FlyAnimation extends Animation {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    public FlyAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setTranslate(fromX + (toX - fromX) * interpolatedTime, fromY + (toY - fromY) * interpolatedTime);
    }
}
