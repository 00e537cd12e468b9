package com.ss.android.essay.zone.fragment;

/**
 * The home tab: the essay feed, list 50.
 */
public class HomeFragment extends EssayListFragment {
}
