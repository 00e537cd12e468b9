/*
 * An ImageView whose height can follow its width. Once a positive ratio is set, onMeasure takes
 * the width from the incoming spec and multiplies it by the ratio. With a ratio of zero or less,
 * normal ImageView measuring applies.
 */
package com.etsy.android.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {
	private double heightRatio;

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicHeightImageView(final Context context) {
		super(context);
	}

	public void setHeightRatio(final double ratio) {
		// Only a changed ratio triggers requestLayout, so setting the same value again causes no
		// relayout.
		if (ratio != heightRatio) {
			heightRatio = ratio;
			requestLayout();
		}
	}

	public double getHeightRatio() {
		return heightRatio;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (heightRatio > 0.0) {
			// set the image views size
			final int width = MeasureSpec.getSize(widthMeasureSpec);
			// The cast truncates toward zero: width 300 with ratio 0.333 gives 99.9, stored as 99.
			final int height = (int) (width * heightRatio);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
