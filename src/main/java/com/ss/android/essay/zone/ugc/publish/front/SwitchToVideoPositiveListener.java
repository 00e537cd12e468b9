package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Drops the pictures and switches to video. */
public class SwitchToVideoPositiveListener implements DialogInterface.OnClickListener {
    private final PublishActivity a;

    public SwitchToVideoPositiveListener(PublishActivity activity) {
        a = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        a.isVideoMode = true;
        a.selectedItems.clear();
        a.refreshMediaList();
    }
}
