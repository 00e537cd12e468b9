/*
 * Confirm button of the switch-to-pictures dialog: it leaves video mode, clears the chosen video
 * path and has refreshMediaList redraw; selectedItems is left as it is.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Drops the video and switches to pictures. */
public class SwitchToPicPositiveListener implements DialogInterface.OnClickListener {
    private final PublishActivity activity;

    public SwitchToPicPositiveListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.isVideoMode = false;
        activity.selectedVideo = "";
        activity.refreshMediaList();
    }
}
