package com.ss.android.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * One tab of a BaseTabActivity: its tag, label, icon and the fragment it shows.
 */
public class TabSpec {
    final String tag;
    final int labelRes;
    final int iconRes;
    final Class<? extends Fragment> fragmentClass;
    final Bundle args;
    Fragment fragment;
    View indicator;

    public TabSpec(String tag, int labelRes, int iconRes, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.tag = tag;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
