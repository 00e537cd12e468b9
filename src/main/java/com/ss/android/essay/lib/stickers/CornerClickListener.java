package com.ss.android.essay.lib.stickers;

import android.view.MotionEvent;

/**
 * Told when a corner icon of a sticker is touched.
 */
public interface CornerClickListener {
	void onCornerClick(MotionEvent event);
}
