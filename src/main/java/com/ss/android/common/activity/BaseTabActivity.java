package com.ss.android.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.ss.android.essay.zone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs on a TabHost, each showing one support fragment in R.id.tab_real_content, with their
 * indicators in the R.id.tab_bar strip. The subclass sets a content view that holds the TabHost,
 * then calls setupTabs; the current tab survives a recreation.
 */
public abstract class BaseTabActivity extends FragmentActivity
        implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {
    private static final String KEY_CURRENT_TAB = "current_tab";
    protected TabHost tabHost;
    protected LayoutInflater inflater;
    protected ViewGroup tabContainer;
    private final List<TabSpec> tabs = new ArrayList<TabSpec>();
    private final List<TabHost.OnTabChangeListener> tabListeners = new ArrayList<TabHost.OnTabChangeListener>();
    private TabSpec currentTab;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
    }

    protected void addTabListener(TabHost.OnTabChangeListener listener) {
        tabListeners.add(listener);
    }

    protected abstract View createTabIndicator(String tag, int labelRes, int iconRes);

    protected void setupTabs(Bundle savedInstanceState, List<TabSpec> specs) {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabContainer = (ViewGroup) findViewById(R.id.tab_bar);
        tabHost.setOnTabChangedListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (TabSpec spec : specs) {
            // A fragment restored by the fragment manager is reused and hidden until selected.
            spec.fragment = getSupportFragmentManager().findFragmentByTag(spec.tag);
            if (spec.fragment != null) {
                ft.detach(spec.fragment);
            }
            tabs.add(spec);
        }
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
        for (TabSpec spec : specs) {
            spec.indicator = createTabIndicator(spec.tag, spec.labelRes, spec.iconRes);
            tabContainer.addView(spec.indicator);
            // The TabHost only keeps the current tab: its own indicator strip stays hidden.
            View hidden = new View(this);
            hidden.setVisibility(View.GONE);
            tabHost.addTab(tabHost.newTabSpec(spec.tag).setIndicator(hidden).setContent(this));
        }
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CURRENT_TAB) != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString(KEY_CURRENT_TAB));
        }
        onTabChanged(tabHost.getCurrentTabTag());
    }

    /** The indicator view of a tab, or null for an unknown tag. */
    public View getTabIndicator(String tag) {
        TabSpec spec = findTab(tag);
        return spec == null ? null : spec.indicator;
    }

    private TabSpec findTab(String tag) {
        for (TabSpec spec : tabs) {
            if (spec.tag.equals(tag)) {
                return spec;
            }
        }
        return null;
    }

    public void switchTab(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    public Fragment getCurrentFragment() {
        return currentTab == null ? null : currentTab.fragment;
    }

    public void onTabChanged(String tag) {
        TabSpec next = findTab(tag);
        if (next == null || next == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab != null && currentTab.fragment != null) {
            ft.detach(currentTab.fragment);
        }
        if (next.fragment == null) {
            next.fragment = Fragment.instantiate(this, next.fragmentClass.getName(), next.args);
            ft.add(R.id.tab_real_content, next.fragment, next.tag);
        } else {
            ft.attach(next.fragment);
        }
        currentTab = next;
        // the current tab's indicator is marked selected (indicators of tabs still being added are null)
        for (TabSpec spec : tabs) {
            if (spec.indicator != null) {
                spec.indicator.setSelected(spec == next);
            }
        }
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        for (TabHost.OnTabChangeListener listener : tabListeners) {
            listener.onTabChanged(tag);
        }
    }

    /** The TabHost's own content area stays empty: the fragments live in tab_real_content. */
    public View createTabContent(String tag) {
        return new View(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentTab != null) {
            outState.putString(KEY_CURRENT_TAB, currentTab.tag);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isActivityDestroyed() {
        return destroyed || isFinishing();
    }
}
