/*
 * Subclass of WaterfallCell whose three constructors pass their arguments straight to the
 * superclass; it adds no behaviour of its own.
 */
package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.newmedia.waterfall.WaterfallCell;

public class EssayFlowCell extends WaterfallCell
{

	public EssayFlowCell(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public EssayFlowCell(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public EssayFlowCell(Context context) 
	{
		super(context);
	}

}
