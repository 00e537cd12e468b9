package com.ss.android.essay.zone.activity;

import com.ss.android.essay.zone.R;

/** Counts the cache off the main thread, then shows its size on the settings screen. */
class RefreshCacheTask implements Runnable {
    private final SettingActivity owner;

    RefreshCacheTask(SettingActivity owner) {
        this.owner = owner;
    }

    public void run() {
        final String text = String.format(owner.getString(R.string.cache_size_format), owner.appSettings.getCacheInfo().getSizeText());
        owner.runOnUiThread(new Runnable() {
            public void run() {
                if (!owner.isActivityDestroyed()) {
                    owner.cacheSizeText.setText(text);
                }
            }
        });
    }
}
