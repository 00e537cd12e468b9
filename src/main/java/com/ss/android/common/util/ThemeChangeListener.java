package com.ss.android.common.util;

/** A screen that switches night mode on and off when asked. */
public interface ThemeChangeListener {
    void onNightModeToggled();
}
