package com.ss.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads that every image loader of the app downloads on.
 */
public class ImageLoaderHolder {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public void submit(Runnable task) {
        EXECUTOR.execute(task);
    }
}
