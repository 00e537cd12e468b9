package com.ss.android.essay.zone.fragment;

/**
 * The favourites lists: 54, the signed-in user's, and 55, another user's.
 */
public class FavoriteListFragment extends EssayListFragment {
}
