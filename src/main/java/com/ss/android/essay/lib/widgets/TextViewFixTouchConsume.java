/*
 * A TextView that renders HTML, can report a separately tracked touchConsumed flag instead of its
 * own touch result, and never reports focusable content.
 */
package com.ss.android.essay.lib.widgets;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	boolean touchConsumed;
	boolean consumeTouch = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared before each event, so only handling during this event can set it. With
		// consumeTouch on, the superclass result is discarded.
		touchConsumed = false;
		boolean ret = super.onTouchEvent(event);
		if (consumeTouch)
			return touchConsumed;
		return ret;
	}

	public void setTextViewHTML(String html) {
		Spanned sequence = Html.fromHtml(html);

		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		setText(strBuilder);
	}

	@Override
    public boolean hasFocusable() {
		// Always false, so containers that check hasFocusable treat this view as having nothing
		// focusable.
		return false;
	}
}
