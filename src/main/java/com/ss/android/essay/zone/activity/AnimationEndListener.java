package com.ss.android.essay.zone.activity;

import android.view.animation.Animation;

/** The review screen's category animation: once it ends, the next essay shows. */
class AnimationEndListener implements Animation.AnimationListener {
    private final ReviewActivity owner;

    AnimationEndListener(ReviewActivity owner) {
        this.owner = owner;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        owner.showNextEssay();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
