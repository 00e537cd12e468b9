/*
 * Animates the header offset on the owner's handler. Each frame computes a decelerated position
 * from elapsed time and reposts itself until 200 ms have passed.
 */
package com.ss.android.common.pulltorefresh;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves the header of a PullableScrollView from one offset to another over 200 ms, one step per
 * frame, slowing down towards the end.
 */
final class SmoothScrollRunnable implements Runnable {
	private static final long DURATION = 200L;
	private static final long FRAME_DELAY = 16L;
	private final PullableScrollView owner;
	private final Handler handler;
	private final int fromY;
	private final int toY;
	private final Interpolator interpolator = new DecelerateInterpolator();
	private long startTime = -1L;
	private boolean running = true;

	SmoothScrollRunnable(PullableScrollView owner, Handler handler, int fromY, int toY) {
		this.owner = owner;
		this.handler = handler;
		this.fromY = fromY;
		this.toY = toY;
	}

	public void run() {
		if(!this.running) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Timing starts at the first frame, not at construction.
		if(this.startTime == -1L) {
			this.startTime = now;
		}
		float fraction = Math.min(1.0F, (float)(now - this.startTime) / (float)DURATION);
		// For 0 to 100 at fraction 0.5, the decelerate curve gives 1-(1-0.5)^2 = 0.75, so y = 75.
		int y = this.fromY + Math.round((this.toY - this.fromY) * this.interpolator.getInterpolation(fraction));
		this.owner.setHeaderScroll(y);
		// Because the fraction is clamped to 1, the last frame lands exactly on toY.
		if(fraction < 1.0F) {
			this.handler.postDelayed(this, FRAME_DELAY);
		} else {
			this.running = false;
		}
	}

	/**
	 * Removing the callback drops a queued frame, and the flag stops a run that has already been
	 * dequeued.
	 */
	public void stop() {
		this.running = false;
		this.handler.removeCallbacks(this);
	}
}
