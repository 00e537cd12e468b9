/*
 * Turns a ScrollView into a panel that slides between an opened position at scroll 0 and a closed
 * one at maxOffset. onInterceptTouchEvent records the press and, once a vertical move passes the
 * touch slop, asks canScroll whether to take the gesture, based on state and whether the
 * associated ListView sits at its top. onTouchEvent then moves the content with the finger and
 * snaps to either end near its edges. Every scroll change is passed to the listener as the current
 * scroll Y.
 */
package com.ss.android.essay.zone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ss.android.common.util.Logger;

@SuppressLint("ClickableViewAccessibility")
public class ScrollContainer extends ScrollView{
	
	private Context context;
	private ScrollListener scrollListener;
	private boolean dragging = false;
	private int downRawX = 0;
	private int downY = 0;
	private int touchSlop = 0;
	/**
	 * Scroll distance of the closed position; defaults to 540.
	 */
	private int maxOffset = 9 * 60;
    GestureDetector gestureDetector;
	/**
	 * OPENED, CLOSED or SCROLL; starts OPENED and drives both canScroll and onTouchEvent.
	 */
	private ContainerState state = ContainerState.OPENED;
	private ListView associateListView;
	
	
	public ScrollContainer(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		this.context = context;
		initTouchSlop();
	}
	
	public ScrollContainer(Context context, AttributeSet attr) {
		super(context, attr);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		this.context = context;
		initTouchSlop();
	}
	
	public void setMaxOffset(int offset) {
		maxOffset = offset;
	}
	
	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setAssociateListView(ListView associateView) {
		associateListView = associateView;
	}
	
	private void initTouchSlop() {
		touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollYChanged(getScrollY());
		}
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int y = (int)ev.getY();
		int rawX = (int)ev.getRawX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - downY;
			int deltaX = rawX - downRawX;
			if (!dragging && Math.abs(deltaY) > touchSlop) {
				// Removes the slop from the distance, so with a slop of 8 a move of -20 counts as
				// -12.
				deltaY = deltaY > 0 ? deltaY - touchSlop : deltaY + touchSlop;
				deltaX = deltaX > 0 ? deltaX - touchSlop : deltaX + touchSlop;
				dragging = canScroll(deltaY, deltaX);
				if (dragging) {
					// Leaving CLOSED here matters, because onTouchEvent drops every event while
					// the state is CLOSED.
					state = ContainerState.SCROLL;
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			downY = y;
			downRawX = rawX;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = false;
			break;
		}
		Logger.debug("scrollContainer", "onInterceptTouchEvent return " + dragging);
		return dragging;
	}
	
	private boolean canScroll(int deltaY, int deltaX) {
		boolean result = true;
		// With no list the container never intercepts; with an empty list it always may.
		if (associateListView == null) {
			result = false;
		}else if (associateListView.getChildCount() == 0){
			result = true;
		}else {
			boolean atTop =
					(associateListView.getFirstVisiblePosition() == 0) 
					&& (associateListView.getChildAt(0).getTop() == associateListView.getPaddingTop());
			result = true;
			// opened: only an upward drag moves the container; closed: only a downward one
			if (((ContainerState.OPENED == state) && deltaY >= 0) 
					|| ((ContainerState.CLOSED == state) && deltaY <= 0)) {
				result = false;
			}else if ((ContainerState.CLOSED == state) && deltaY > 0) {
				result = atTop;
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ContainerState.CLOSED == state) {
			return false;
		}
        gestureDetector.onTouchEvent(ev);
		int action = ev.getAction();
		int deltaY = 0;
		int y = 0;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			y = (int)ev.getY();
			deltaY = y - downY;
			if (!dragging && Math.abs(deltaY) > touchSlop) {
				dragging = true;
				deltaY = deltaY > 0 ? deltaY - touchSlop : deltaY + touchSlop;
			}
			if (dragging) {
				// Moving the anchor on each move makes deltaY the step since the previous event,
				// not since the press.
				downY = y;
				int scrollY = getScrollY();
				Logger.debug("scrollContainer", "deltaY " + deltaY);
				Logger.debug("scrollContainer", "scrollY " + scrollY);
				if (deltaY <= 0) {
					// Upward drag within 10 px of maxOffset snaps shut, e.g. with maxOffset 540 a
					// scrollY of 535 closes; otherwise the content scrolls by the inverted step so
					// it follows the finger.
					if (scrollY > (maxOffset - 10)) {
						state = ContainerState.CLOSED;
						smoothScrollTo(0, maxOffset);
						Logger.debug("scrollContainer", "scrollTo " + maxOffset);
						dragging = false;
					}else {
						smoothScrollBy(0, -deltaY);
						Logger.debug("scrollContainer", "scrollBy " + deltaY);
					}
				}else {
					// Downward drag with scrollY under 10 snaps fully open, e.g. scrollY 5 goes to
					// 0.
					if (scrollY <= maxOffset && (scrollY - 10) < 0) {
						state = ContainerState.OPENED;
						smoothScrollTo(0, 0);
						Logger.debug("scrollContainer", "scrollTo " + 0);
						dragging = false;
						return true;
					}
					Logger.debug("scrollContainer", "scrollBy " + deltaY);
					smoothScrollBy(0, -deltaY);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			downY = (int)ev.getY();
			// Claiming the down event keeps the following moves coming to this view.
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = false;
			break;
		}
		return false;
	}

	/**
	 * Skipping super stops ScrollView from scrolling to bring a newly focused child into view.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {  
	}  

	/**
	 * Returning false keeps descendants from taking focus through this view's focus requests.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction,  
			Rect previouslyFocusedRect) {  
		return false;  
	}  

}
