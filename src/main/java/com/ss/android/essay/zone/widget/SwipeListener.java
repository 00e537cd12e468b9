package com.ss.android.essay.zone.widget;

/** Hears a swipe, or an action sheet's choice, as its code. */
public interface SwipeListener {
    void onSwipe(int action);
}
