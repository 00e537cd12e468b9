package com.ss.android.newmedia.ui;

import android.support.v4.view.ViewPager;

/**
 * A page change listener that ignores everything: override what you need.
 */
public class PageChangeAdapter implements ViewPager.OnPageChangeListener {

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
