/*
 * Confirm button of the switch-to-video dialog: it enters video mode and empties selectedItems
 * before refreshMediaList redraws, so no picture stays beside the video; selectedVideo is left
 * unchanged.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Drops the pictures and switches to video. */
public class SwitchToVideoPositiveListener implements DialogInterface.OnClickListener {
    private final PublishActivity activity;

    public SwitchToVideoPositiveListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.isVideoMode = true;
        activity.selectedItems.clear();
        activity.refreshMediaList();
    }
}
