package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Drops the video and switches to pictures. */
public class SwitchToPicPositiveListener implements DialogInterface.OnClickListener {
    private final PublishActivity a;

    public SwitchToPicPositiveListener(PublishActivity activity) {
        a = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        a.isVideoMode = false;
        a.selectedVideo = "";
        a.refreshMediaList();
    }
}
