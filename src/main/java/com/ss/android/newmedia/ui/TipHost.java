package com.ss.android.newmedia.ui;

/**
 * A screen that can show a short hint popup, asked by its fragments: an icon (0 for none) and a
 * text resource.
 */
public interface TipHost {
    void showColorHint(int iconRes, int textRes);
}
