/*
 * Grid view that measures itself at the full height of its content instead of scrolling, then
 * stores that height in its layout params.
 */
package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class TestGridView extends GridView {
	public TestGridView(Context context) {
		this(context, null);
	}
	
	public TestGridView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public TestGridView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A large AT_MOST bound lets the grid size itself to all of its rows.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(0xFFFFFF, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewGroup.LayoutParams  params = getLayoutParams();
		params.height = getMeasuredHeight();
	}  

}
