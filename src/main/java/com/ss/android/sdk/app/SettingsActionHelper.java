/*
 * Runs the settings screen's update check and cache clearing, each on a new thread of its own.
 * Each posts its outcome through a handler bound to the main looper, so toasts and
 * SettingsActionListener callbacks run on the UI thread. The worker threads use the application
 * context kept by the constructor, while toasts go to the activity. The update path reads the
 * installed version name and asks UpdateManager, blocking, with it and the version code. It calls
 * onUpdateChecked only when an answer came back. The cache path deletes recursively and then
 * always calls onCacheCleared.
 */
package com.ss.android.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.update.UpdateManager;
import com.ss.android.common.util.DpUtils;
import com.ss.android.config.VersionConfig;
import com.ss.android.essay.zone.R;

import java.io.File;

/**
 * The settings screen's actions that run in the background: the update check and clearing the
 * cache. Each reports back to the listener on the main thread.
 */
public class SettingsActionHelper {
    /**
     * Bound to the main looper whatever thread builds the helper, so posts from the worker threads
     * land on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final SettingsActionListener listener;
    private final Context context;

    public SettingsActionHelper(Activity activity, SettingsActionListener listener, Context context) {
        this.activity = activity;
        this.listener = listener;
        // The worker threads reach the package manager and cache folder through this application
        // context, not through the activity.
        this.context = context.getApplicationContext();
    }

    /** Asks the server for a newer version and tells the user the answer, or that the network failed. */
    public void checkUpdate() {
        new Thread("settings-update") {
            @Override
            public void run() {
                // Stays empty when the package lookup throws, and the check then goes ahead with
                // an empty version name.
                String versionName = "";
                try {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                final UpdateManager updateManager = UpdateManager.getInstance();
                // checkNow runs on this worker thread and blocks it; a false result is shown to
                // the user as a network failure.
                final boolean answered = updateManager.checkNow(versionName, String.valueOf(VersionConfig.getVersionCode()));
                handler.post(new Runnable() {
                    public void run() {
                        // On failure the listener is not told, so onUpdateChecked follows only an
                        // answered check.
                        if (!answered) {
                            DpUtils.showToast(activity, R.string.toast_no_network_retry);
                            return;
                        }
                        DpUtils.showToast(activity, updateManager.hasUpdate() ? R.string.update_available : R.string.update_latest);
                        listener.onUpdateChecked();
                    }
                });
            }
        }.start();
    }

    /** Deletes everything in the app's cache folder. */
    public void clearCache() {
        new Thread("settings-clear-cache") {
            @Override
            public void run() {
                // The walk touches every file under the cache folder, which is why it runs off the
                // main thread.
                delete(context.getCacheDir());
                handler.post(new Runnable() {
                    public void run() {
                        listener.onCacheCleared();
                    }
                });
            }
        }.start();
    }

    /**
     * Depth first: each child's contents go before the child, since File.delete fails on a
     * non-empty folder. dir itself is kept. listFiles gives null for a plain file or an unreadable
     * folder, which ends the recursion there. Results of delete are not checked.
     */
    private static void delete(File dir) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
            children[i].delete();
        }
    }
}
