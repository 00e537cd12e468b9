package com.ss.android.essay.zone.ugc;

import com.ss.android.essay.zone.widget.SelectionListener;

/**
 * The online image list of the old select-online screen, under the names that screen uses.
 */
public class OnlineListFragment extends com.ss.android.essay.zone.ugc.publish.front.OnlineListFragment {

    public String getSelectedPath() {
        return getSelectedImage();
    }

    public int getSelectedPosition() {
        return getSelectedIndex();
    }

    public void loadChannel(int channelId, int level) {
        switchChannel(channelId, level);
    }

    @Override
    protected SelectionListener getSelectionListener() {
        return ((UgcSelectOnlineActivity) getActivity()).selectionListener;
    }
}
