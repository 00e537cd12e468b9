package com.ss.android.essay.lib.stickers;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

/**
 * With auto scale on, shrinks the text of an ImeCloseEditText so that its widest line fits the
 * measured width, and goes back to the initial size when it fits again.
 */
class ImeTextWatcher implements TextWatcher {
	private final ImeCloseEditText owner;

	ImeTextWatcher(ImeCloseEditText owner) {
		this.owner = owner;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (!owner.textSizeAutoScale || owner.measuredWidth <= 0) {
			return;
		}
		float available = owner.measuredWidth - owner.getPaddingLeft() - owner.getPaddingRight();
		Paint paint = new Paint(owner.getPaint());
		paint.setTextSize(owner.initialTextSize);
		float widest = 0;
		for (String line : s.toString().split("\n")) {
			widest = Math.max(widest, paint.measureText(line));
		}
		float size = widest > available ? owner.initialTextSize * available / widest : owner.initialTextSize;
		if (size != owner.getTextSize()) {
			owner.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
