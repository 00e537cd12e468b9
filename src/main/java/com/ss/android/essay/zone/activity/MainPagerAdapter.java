/*
 * Supplies the three fragments of the main screen's pager and records which fragment instance
 * lives at each position. instantiateItem and destroyItem keep the pages array in step with the
 * pager. setPrimaryItem tells the registered PageListeners whenever the shown page changes.
 */
package com.ss.android.essay.zone.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.fragment.FindFragment;
import com.ss.android.essay.zone.fragment.HomeFragment;
import com.ss.android.essay.zone.fragment.MyFragment;
import com.ss.android.essay.zone.main.PageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the pager main screen: the feed, the channels (page 1) and the signed-in user. It
 * keeps the live page fragments and tells its listeners which page is shown.
 */
class MainPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.tab_home, R.string.tab_find, R.string.tab_my};
    private final Context context;
    private final Fragment[] pages = new Fragment[TITLES.length];
    private final List<PageListener> listeners = new ArrayList<PageListener>();
    /**
     * -1 matches no position, so the first setPrimaryItem call always notifies.
     */
    private int shown = -1;

    MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new HomeFragment();
        }
        if (position == 1) {
            return new FindFragment();
        }
        // Every position past 1 gets a MyFragment flagged is_mine.
        Bundle args = new Bundle();
        args.putBoolean("is_mine", true);
        Fragment my = new MyFragment();
        my.setArguments(args);
        return my;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so the live instance is taken from here.
        pages[position] = (Fragment) super.instantiateItem(container, position);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages[position] = null;
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls setPrimaryItem repeatedly for the same page; listeners hear only a
        // change.
        if (position != shown) {
            shown = position;
            // Iterating a copy lets a listener register or unregister itself from inside
            // onPageShown.
            for (PageListener listener : new ArrayList<PageListener>(listeners)) {
                listener.onPageShown(position);
            }
        }
    }

    /** The live fragment of the page, or null while it is not created. */
    Fragment getFragment(int position) {
        return pages[position];
    }

    void updatePageListener(PageListener listener, boolean add) {
        // Removing first keeps each listener registered at most once; adding it again moves it to
        // the end.
        listeners.remove(listener);
        if (add) {
            listeners.add(listener);
        }
    }
}
