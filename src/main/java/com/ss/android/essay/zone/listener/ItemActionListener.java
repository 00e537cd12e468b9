package com.ss.android.essay.zone.listener;

import android.view.View;

import com.ss.android.essay.zone.model.EssayEvent;
import com.ss.android.essay.zone.model.EssayItem;

/** A screen showing items: their actions, taps and changes come back here. */
public interface ItemActionListener {
    void onMoreAction(EssayItem item, int action);

    void onItemViewClick(View view, EssayItem item);

    void onItemActionDone(EssayItem item, boolean done, boolean succ);

    void onItemUpdated(EssayItem item);

    void onEssayEvent(EssayEvent event);

    void onChannelClick(int channelId);
}
