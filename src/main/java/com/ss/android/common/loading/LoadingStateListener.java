package com.ss.android.common.loading;

/**
 * A screen told by its list when a load starts and ends.
 */
public interface LoadingStateListener {
    void onLoadingStateChanged(LoadingSource source, boolean loading);
}
