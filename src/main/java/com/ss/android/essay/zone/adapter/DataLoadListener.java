package com.ss.android.essay.zone.adapter;

import com.ss.android.newmedia.callback.LoadResultListener;

/** Hears an essay list load through a LoadResultPoster: onResult(success, request). */
public interface DataLoadListener extends LoadResultListener {
}
