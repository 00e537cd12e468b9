/*
 * Takes the place of the first child of the activity's content frame and holds that child, so it
 * sees every touch before the content does. onInterceptTouchEvent records where each gesture
 * starts and claims the gesture once a move begins near the left edge and runs mostly rightward.
 * onTouchEvent then slides the content with the finger and, on release, decides whether to go
 * back.
 */
package com.ss.android.sdk.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.essay.zone.widget.SwipeListener;

/**
 * Wraps a screen's content: a drag from the left edge moves the content along, and releasing it
 * past a third of the width goes back (when the screen's canSwipeBack() allows), or tells the
 * swipe listener when there is one.
 */
public class SwipeBackLayout extends FrameLayout {
    private final Activity owner;
    private SwipeListener swipeListener;
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private float startX;
    private float startY;

    SwipeBackLayout(Activity owner) {
        super(owner);
        this.owner = owner;
        touchSlop = ViewConfiguration.get(owner).getScaledTouchSlop();
    }

    static SwipeBackLayout attach(Activity activity) {
        ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = frame.getChildAt(0);
        // The content must leave its old parent before addView, because a view can have only one
        // parent.
        frame.removeView(content);
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        layout.addView(content);
        frame.addView(layout);
        return layout;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
            return false;
        }
        float dx = ev.getX() - startX;
        // On a 1080-pixel-wide view the touch must start under 108 pixels, and the move must pass
        // the touch slop and be wider than it is tall. The down is never claimed, so children
        // still get their taps.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startX < getWidth() / 10f
                && dx > touchSlop && dx > Math.abs(ev.getY() - startY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Clamped at 0, so dragging left of the start never moves the content left.
        float dx = Math.max(0, ev.getX() - startX);
        View content = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            content.setTranslationX(dx);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            content.setTranslationX(0);
            // An UP past a third of the width, over 360 pixels on a 1080-wide view, goes to the
            // listener when one is set. Otherwise it presses back, unless a BaseActivity owner's
            // canSwipeBack refuses. CANCEL only snaps the content back.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f && swipeListener != null) {
                swipeListener.onSwipe(0);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f
                    && (!(owner instanceof BaseActivity) || ((BaseActivity) owner).canSwipeBack())) {
                owner.onBackPressed();
            }
        }
        return true;
    }
}
