package com.ss.android.newmedia.callback;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Hands a background load's result to its owner on the main thread. The owner is held weakly, so
 * a closed screen is not kept alive by a running load.
 */
public class LoadResultPoster {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WeakReference<LoadResultListener> owner;

    public LoadResultPoster(LoadResultListener owner) {
        this.owner = new WeakReference<LoadResultListener>(owner);
    }

    /** Called from any thread. */
    public void post(final boolean success, final Object data) {
        handler.post(new Runnable() {
            public void run() {
                LoadResultListener listener = owner.get();
                if (listener != null) {
                    listener.onResult(success, data);
                }
            }
        });
    }
}
