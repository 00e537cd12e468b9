package com.ss.android.sdk.app;

/** The settings screen's side of SettingsActionHelper. */
public interface SettingsActionListener {
    void onUpdateChecked();

    void onCacheCleared();
}
