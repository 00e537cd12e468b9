package com.ss.android.newmedia.callback;

/**
 * Owner of a LoadResultPoster: hears the result of a background load.
 */
public interface ShareResultListener {
    void onResult(boolean success, Object data);
}
