package com.ss.android.essay.zone.fragment;

/**
 * The channels that the `user_id` argument's user follows.
 */
public class UserChannelFragment extends ChannelListFragment {
}
