package com.ss.android.essay.zone.callback;

import android.support.v4.app.Fragment;

/**
 * Lets a tab page ask whether it is the tab being shown.
 */
public interface TabCallback {
    boolean isCurrentFragment(Fragment fragment);
}
