package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.newmedia.waterfall.FlowLayout;

/**
 * Package-private and adds nothing to FlowLayout; the constructors only pass their arguments
 * through.
 */
class FlowImageLayout extends FlowLayout
{

	public FlowImageLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public FlowImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FlowImageLayout(Context context)
	{
		super(context);
	}

}
