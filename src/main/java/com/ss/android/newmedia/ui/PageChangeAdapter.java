package com.ss.android.newmedia.ui;

import android.support.v4.view.ViewPager;

/**
 * A page change listener that ignores everything: override what you need.
 */
public class PageChangeAdapter extends ViewPager.SimpleOnPageChangeListener {
}
