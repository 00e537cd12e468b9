package com.ss.android.newmedia.callback;

/** A screen whose swipe-back a page can turn off (e.g. while the page scrolls sideways). */
public interface SwipeDisabler {
    void disableSwipe();
}
