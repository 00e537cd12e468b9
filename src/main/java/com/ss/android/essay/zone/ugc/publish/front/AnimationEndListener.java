package com.ss.android.essay.zone.ugc.publish.front;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of the channel panel's slide in or out, leaves the panel shown or hidden.
 */
class AnimationEndListener implements Animation.AnimationListener {
    private final UgcSelectOnlineActivity activity;

    AnimationEndListener(UgcSelectOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View panel = activity.panelView;
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        // a hidden view that keeps its slide-out animation would still take the taps on the list
        panel.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
