package com.ss.android.essay.lib.stickers;

import android.view.MotionEvent;

/**
 * A layer of the sticker editor: it says whether a touch lands on it, and is told when editing
 * moved on to another layer.
 */
public interface TouchHandler {
	boolean isTouchInside(MotionEvent event);

	void onEditFinished();
}
