/*
 * Runs one upload at a time on its own thread and reports back through a main-looper handler.
 * startUpload reads the draft of the store's channel; the thread sends each media path through the
 * callback, collects the returned uris and then posts the draft with them. report passes the
 * outcome to a copy of the listener list. The volatile task field is the shared state: the running
 * thread checks it between steps, stop clears it, and report delivers only when the finishing
 * thread is still the current one.
 */
package com.ss.android.essay.lib.publish.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.essay.lib.publish.draft.Draft;
import com.ss.android.essay.lib.publish.draft.VideoDraft;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.ugc.publish.PublishDataStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the saved draft of its store's channel in the background: each media file through the
 * callback, then the post; the registered listeners hear the outcome on the main thread. A stopped
 * upload goes no further and is not reported.
 */
public class UploadManager {
    /** The app side of an upload. */
    public interface UploadCallback {
        /** Uploads a local file; returns the uri the post names it by. */
        String uploadFile(String path, boolean video) throws Exception;

        /**
         * The uris arrive in the order of the draft's media paths.
         */
        void post(int channelId, Draft draft, List<String> uris) throws Exception;
    }

    private static UploadManager instance;
    private final Context context;
    private final PublishDataStore store;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadListener> listeners = new ArrayList<UploadListener>();
    private UploadCallback callback;
    private volatile Thread task;

    private UploadManager(Context context, PublishDataStore store) {
        this.context = context.getApplicationContext();
        this.store = store;
    }

    public static synchronized UploadManager getInstance(Context context, PublishDataStore store) {
        // A store for another channel replaces the instance; the new one starts with no callback
        // and no listeners.
        if (instance == null || instance.store.channelId != store.channelId) {
            instance = new UploadManager(context, store);
        }
        return instance;
    }

    public void setUploadCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void registerListener(UploadListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /** False when an upload is running already or there is no draft. */
    public boolean startUpload() {
        final Draft draft = store.getDraft(store.channelId);
        // The callback must be set before this, since the thread calls it directly.
        if (task != null || draft == null) {
            return false;
        }
        task = new Thread("upload") {
            @Override
            public void run() {
                String error = null;
                try {
                    List<String> uris = new ArrayList<String>();
                    for (String path : draft.getMediaPaths()) {
                        // Identity check: after stop, or when a newer upload has replaced task,
                        // this thread quits before its next file.
                        if (task != this) {
                            return;
                        }
                        // Each call blocks this thread until it returns; stop does not interrupt a
                        // file already being sent.
                        uris.add(callback.uploadFile(path, draft instanceof VideoDraft));
                    }
                    if (task != this) {
                        return;
                    }
                    callback.post(store.channelId, draft, uris);
                } catch (IOException e) {
                    error = context.getString(R.string.toast_no_network_retry);
                } catch (Exception e) {
                    error = e.getMessage();
                }
                report(this, error);
            }
        };
        task.start();
        return true;
    }

    private void report(final Thread from, final String error) {
        handler.post(new Runnable() {
            public void run() {
                // A stopped or superseded thread's outcome is dropped here on the main thread, so
                // only the current upload reaches listeners.
                if (task != from) {
                    return;
                }
                // Cleared before the listeners run, so a listener can start a new upload at once.
                task = null;
                // Iterates a copy so a listener can unregister itself during the call.
                for (UploadListener listener : new ArrayList<UploadListener>(listeners)) {
                    if (error == null) {
                        listener.onPublishSuccess();
                    } else {
                        listener.onUploadMessage(error, Message.obtain(null, 0, error));
                    }
                }
            }
        });
    }

    public void stop() {
        // Clears the reference only; a running step finishes, and the thread then returns or its
        // report is dropped.
        task = null;
    }
}
