package com.ss.android.common.loading;

/**
 * Something that loads and tells its screen (a LoadingStateListener).
 */
public interface LoadingSource {
}
