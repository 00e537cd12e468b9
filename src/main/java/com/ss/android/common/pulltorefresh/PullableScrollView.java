/*
 * A vertical LinearLayout that adds pull-to-refresh to a ScrollView. An inflated header sits above
 * the scroll view and is hidden by a negative top padding equal to its own measured height. The
 * layout registers itself as the ScrollView's touch listener, and each move event adds to a
 * three-sample history of y positions. Once the scroll view is at its top and the samples show a
 * downward pull, the layout scrolls by the averaged distance. state is 0 when idle, 1 when
 * releasing would refresh, and 2 while refreshing. All header movement goes through
 * smoothScrollTo, which stops any running SmoothScrollRunnable before posting a new one.
 */
package com.ss.android.common.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.common.R;

public class PullableScrollView extends LinearLayout implements View.OnTouchListener {
	private int state = 0;
	private ImageView arrowImage;
	private TextView headerText;
	private ProgressBar progressBar;
	private int headerHeight;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	private ScrollView scrollView;
	private OnRefreshListener refreshListener;
	private boolean pullToRefreshEnabled = true;
	private View.OnTouchListener touchListener;
	private SmoothScrollRunnable scrollRunnable;
	private final Handler handler = new Handler();
	/**
	 * -1 means no pull is in progress; handleTouch stores the first y of a pull here.
	 */
	private float pullStartY = -1.0F;
	/**
	 * Holds the last three y samples, oldest first. Zero marks an empty slot, which isMovingDown
	 * treats as missing data.
	 */
	private final float[] recentY = new float[3];

	public PullableScrollView(Context context) {
		this(context, null);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context, attrs);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
		// The scroll view's touches come here first. This class's own setOnTouchListener only
		// stores a secondary listener, so it never replaces this one.
		scrollView.setOnTouchListener(this);
		this.addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public final ScrollView getScrollView() {
		return this.scrollView;
	}

	public void reset() {
		this.resetHeader();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
		this.pullToRefreshEnabled = pullToRefreshEnabled;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// When pulling is disabled this returns false. While refreshing (state 2) every touch is
		// consumed, so the scroll view cannot scroll until the header is reset.
		return this.pullToRefreshEnabled ? (this.state == 2 ? true : this.handleTouch(v, event)) : false;
	}

	protected final void resetHeader() {
		this.state = 0;
		this.clearHistory();
		this.pullStartY = -1.0F;
		this.headerText.setText(R.string.pull_to_refresh_pull_label);
		this.arrowImage.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
		this.smoothScrollTo(0);
	}

	private void initViews(Context context, AttributeSet attrs) {
		this.setOrientation(VERTICAL);
		ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		this.headerText = (TextView)viewGroup.findViewById(R.id.pull_to_refresh_text);
		this.arrowImage = (ImageView)viewGroup.findViewById(R.id.pull_to_refresh_image);
		this.progressBar = (ProgressBar)viewGroup.findViewById(R.id.pull_to_refresh_progress);
		this.addView(viewGroup, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.measureHeader(viewGroup);
		this.headerHeight = viewGroup.getMeasuredHeight();
		this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateUpAnimation.setInterpolator(new LinearInterpolator());
		this.rotateUpAnimation.setDuration(250L);
		this.rotateUpAnimation.setFillAfter(true);
		this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateDownAnimation.setInterpolator(new LinearInterpolator());
		this.rotateDownAnimation.setDuration(250L);
		this.rotateDownAnimation.setFillAfter(true);
		// The negative top padding pushes the header above view. A 60 px header becomes fully
		// visible when setHeaderScroll(60) scrolls to -60.
		this.setPadding(this.getPaddingLeft(), -this.headerHeight, this.getPaddingRight(), this.getPaddingBottom());
	}

	private void measureHeader(View header) {
		ViewGroup.LayoutParams layoutParams;
		if((layoutParams = header.getLayoutParams()) == null) {
			layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// With a parent spec of 0 (unspecified), a fixed positive width is the only width
		// constraint. Only the measured height is read afterwards.
		int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int lpHeight = layoutParams.height;
		int headerHeightMeasureSpec;
		// A fixed height is used exactly. WRAP_CONTENT and MATCH_PARENT are not positive, so the
		// header then takes its natural height.
		if(lpHeight > 0) {
			headerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			headerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		header.measure(widthMeasureSpec, headerHeightMeasureSpec);
	}

	private boolean handleTouch(View view, MotionEvent event) {
		boolean consumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			this.clearHistory();
			this.pullStartY = -1.0F;
			// A release in state 1 starts refreshing and then calls the listener. Any other
			// release springs the header back to 0.
			if(this.state == 1) {
				this.startRefreshing();
				if(this.refreshListener != null) {
					this.refreshListener.onRefresh();
				}
			} else {
				this.smoothScrollTo(0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			this.recordTouch(event);
			// When a pull can start and none is active, the current y becomes the start and false
			// is returned without calling touchListener. An active pull is updated and consumed
			// only while the scroll view is not pressed. Any other move is passed on to
			// touchListener.
			if(!this.canPull() || this.pullStartY != -1.0F) {
				if(this.pullStartY != -1.0F && !this.scrollView.isPressed()) {
					this.updatePull(event, this.pullStartY);
					return true;
				}
				break;
			}

			if(this.pullStartY == -1.0F) {
				this.pullStartY = event.getY();
			}

			return consumed;
		default:
			break;
		}

		if(this.touchListener != null) {
			consumed = this.touchListener.onTouch(view, event);
		}

		return consumed;
	}

	private void updatePull(MotionEvent event, float pullStart) {
		// The distance is the mean of the samples minus the start, clamped at 0. Samples 100, 130
		// and 160 with start 40 give 90, which with a 60 px header switches to state 1.
		int absDiff = (int)Math.max(this.average(this.recentY) - pullStart, 0.0F);

		this.setHeaderScroll(absDiff);
		if(this.state == 0 && this.headerHeight < absDiff) {
			this.state = 1;
			this.headerText.setText(R.string.pull_to_refresh_release_label);
			this.arrowImage.clearAnimation();
			this.arrowImage.startAnimation(this.rotateUpAnimation);
		}

		// If the pull shrinks back to the header height or less, this reverses the first check.
		// Crossing 60 px in either direction flips the label and the arrow.
		if(this.state == 1 && this.headerHeight >= absDiff) {
			this.state = 0;
			this.headerText.setText(R.string.pull_to_refresh_pull_label);
			this.arrowImage.clearAnimation();
			this.arrowImage.startAnimation(this.rotateDownAnimation);
		}

	}

	public void setHeadTextColor(int color) {
		if(this.headerText != null) {
			this.headerText.setTextColor(color);
		}
	}

	final void setHeaderScroll(int y) {
		this.scrollTo(0, -y);
	}

	private int getHeaderScroll() {
		return -this.getScrollY();
	}

	public void startRefreshing() {
		this.state = 2;
		this.headerText.setText(R.string.pull_to_refresh_refreshing_label);
		this.arrowImage.clearAnimation();
		this.arrowImage.setVisibility(View.INVISIBLE);
		this.progressBar.setVisibility(View.VISIBLE);
		// While refreshing, the header settles fully shown, at its measured height.
		this.smoothScrollTo(this.headerHeight);
	}

	private float average(float[] values) {
		float sum = 0.0F;

		// All three slots are always averaged, and empty slots count as zero.
		for(int i = 0; i < 3; ++i) {
			sum += values[i];
		}

		return sum / 3.0F;
	}

	private void clearHistory() {
		for(int i = 0; i < 3; ++i) {
			this.recentY[i] = 0.0F;
		}

	}

	private void recordTouch(MotionEvent event) {
		// Shifts the samples toward index 0 and stores the newest y at index 2. The y is offset by
		// the scroll view's top.
		for(int y = 0; y < 2; ++y) {
			this.recentY[y] = this.recentY[y + 1];
		}

		this.recentY[2] = event.getY() + this.scrollView.getTop();
	}

	private boolean canPull() {
		return this.pullToRefreshEnabled && this.state != 2 && this.isPullingDown() && this.isAtTop();
	}

	private boolean isAtTop() {
		return this.scrollView.getScrollY() <= 0;
	}

	private boolean isPullingDown() {
		return this.isMovingDown(0, 2);
	}

	private boolean isMovingDown(int start, int end) {
		// Both end samples must be recorded (non-zero), and the newest must be more than 10 px
		// below the oldest. For example, 100 then 115 passes, but 100 then 108 does not.
		return this.recentY[start] != 0.0F && this.recentY[end] != 0.0F && Math.abs(this.recentY[start] - this.recentY[end]) > 10.0F && this.recentY[start] < this.recentY[end];
	}

	private void smoothScrollTo(int headerHeight) {
		// The previous runnable is stopped before a new one starts from the current header scroll
		// toward the target.
		if (this.scrollRunnable != null) {
			this.scrollRunnable.stop();
		}

		this.scrollRunnable = new SmoothScrollRunnable(this, this.handler, this.getHeaderScroll(), headerHeight);
		this.handler.post(this.scrollRunnable);
	}
}
