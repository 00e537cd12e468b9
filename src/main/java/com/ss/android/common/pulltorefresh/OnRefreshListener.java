package com.ss.android.common.pulltorefresh;

/**
 * Told when the user releases a pull past the header height.
 */
public interface OnRefreshListener {
	void onRefresh();
}
