package com.ss.android.essay.zone.ugc;

/** How the picker shows the local media. */
public enum DisplayMode {
    GRID
}
