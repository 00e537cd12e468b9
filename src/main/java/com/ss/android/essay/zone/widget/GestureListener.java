package com.ss.android.essay.zone.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ss.android.common.util.Logger;

/**
 * Gesture hook of a ScrollContainer. The container does its own drag handling, so this only logs
 * flings.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private final ScrollContainer owner;

	GestureListener(ScrollContainer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Logger.debug("scrollContainer", "fling " + velocityY + " at " + owner.getScrollY());
		return false;
	}
}
