package com.ss.android.sdk.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content: a drag from the left edge moves the content along, and releasing it
 * past a third of the width goes back (when the screen's canSwipeBack() allows).
 */
public class SwipeBackLayout extends FrameLayout {
    private final BaseActivity owner;
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private float startX;
    private float startY;

    SwipeBackLayout(BaseActivity owner) {
        super(owner);
        this.owner = owner;
        touchSlop = ViewConfiguration.get(owner).getScaledTouchSlop();
    }

    static SwipeBackLayout attach(BaseActivity activity) {
        ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = frame.getChildAt(0);
        frame.removeView(content);
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        layout.addView(content);
        frame.addView(layout);
        return layout;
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
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startX < getWidth() / 10f
                && dx > touchSlop && dx > Math.abs(ev.getY() - startY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = Math.max(0, ev.getX() - startX);
        View content = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            content.setTranslationX(dx);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            content.setTranslationX(0);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f && owner.canSwipeBack()) {
                owner.onBackPressed();
            }
        }
        return true;
    }
}
