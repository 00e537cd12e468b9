/*
 * Callback interface with a single no-argument method for double-click notices.
 */
package com.ss.android.essay.lib.stickers;

public interface DoubleClickListener {
	void onDoubleClick();
}
