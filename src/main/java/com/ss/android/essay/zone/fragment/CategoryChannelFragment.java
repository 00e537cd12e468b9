/*
 * Reuses the channel list screen with a different source: the URL asks for the channels of one
 * category, on behalf of the signed-in user.
 */
package com.ss.android.essay.zone.fragment;

import com.ss.android.sdk.app.AuthPlatformManager;

/**
 * The channels of the category named by the `bundle_category_id` argument.
 */
public class CategoryChannelFragment extends ChannelListFragment {
    private static final String CATEGORY_CHANNELS_URL = "http://api.example/2/essay/zone/category/channels/";

    @Override
    protected String getListUrl() {
        // A missing bundle_category_id argument reads as 0, since getInt falls back to 0.
        return CATEGORY_CHANNELS_URL + "?category_id=" + getArguments().getInt("bundle_category_id")
                + "&user_id=" + AuthPlatformManager.getInstance().getUserId();
    }
}
