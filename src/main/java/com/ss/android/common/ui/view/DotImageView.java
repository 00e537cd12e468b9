/*
 * Draws a horizontal row of count filled circles centred across the view's width: the dot at
 * selectedIndex uses the selected color and the rest use the unselected color. Each constructor
 * stores the context and runs initView, which fixes radius and spacing, pins the view height to
 * one dot diameter and builds the two paints. setCountAndIndex later supplies the count and index
 * that onDraw reads.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.android.common.R;
import com.ss.android.common.util.DpUtils;

public class DotImageView extends ImageView {

	private int dotHeight;
	private int dotRadius;
	private int dotSpacing;
	private Paint unselectPaint;
	private Paint selectPaint;
	private int count = 0;
	private int selectedIndex = 0;
	private Context context;

	public DotImageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public DotImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public DotImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {

		dotSpacing = (int) DpUtils.dipToPx(context, 4);
		dotRadius = (int) DpUtils.dipToPx(context, 4);
		initHeight();

		unselectPaint = new Paint();
		initUnselectPaint();

		selectPaint = new Paint();
		initSelectPaint();

		invalidate();
	}

	private void initUnselectPaint() {
		unselectPaint.setAntiAlias(true);
		unselectPaint.setColor(getResources().getColor(R.color.dot_unselect_color));
	}

	private void initSelectPaint() {
		selectPaint.reset();
		selectPaint.setAntiAlias(true);
		selectPaint.setColor(getResources().getColor(R.color.dot_select_color));
	}

	private void initHeight() {
		// Max and min height are both set to the diameter, so the view is exactly tall enough for
		// dots whose centres sit one radius below the top.
		dotHeight = dotRadius * 2;
		this.setMaxHeight(dotHeight);
		this.setMinimumHeight(dotHeight);
	}

	/**
	 * Ignored when index >= count, like DotIndicator.setCountAndIndex.
	 */
	public void setCountAndIndex(int count, int index) {
		if (index < count) {
			this.count = count;
			this.selectedIndex = index;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int allDotWidth;
		int left;
		// dots are vertically centered on a line one radius below the top
		int dotTop = dotRadius;
		for (int i = 0; i < count; i++) {
			// Example with radius 8 and spacing 8 px, count 3, width 200: allDotWidth = 48 + 16 =
			// 64, so centres land at 100 - 32 + 8 = 76, then at 100 and 124, symmetric about the
			// middle.
			allDotWidth = dotRadius * 2 * count + dotSpacing * (count - 1 >= 0 ? count - 1 : 0);
			left = getWidth() / 2 - allDotWidth / 2 + dotRadius + (dotRadius * 2 + dotSpacing) * i;
			if (i == selectedIndex) {
				canvas.drawCircle(left, dotTop, dotRadius, selectPaint);
			} else {
				canvas.drawCircle(left, dotTop, dotRadius, unselectPaint);
			}
		}

	}
}
