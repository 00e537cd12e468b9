package com.ss.android.essay.zone.ugc;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of the channel picker's slide in or out, leaves the picker shown or hidden.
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
        View picker = activity.pickerContainer;
        picker.setVisibility(picker.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        // a hidden view that keeps its slide-out animation would still take the taps on the list
        picker.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
