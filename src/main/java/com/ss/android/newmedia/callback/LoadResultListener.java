package com.ss.android.newmedia.callback;

/**
 * Owner of a LoadResultPoster: hears the result of a background load.
 */
public interface LoadResultListener {
    void onResult(boolean success, Object data);
}
