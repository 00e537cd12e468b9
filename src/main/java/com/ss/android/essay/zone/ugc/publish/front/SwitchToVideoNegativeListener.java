package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Keeps the media as it is when switching to video is not confirmed. */
public class SwitchToVideoNegativeListener implements DialogInterface.OnClickListener {
    public SwitchToVideoNegativeListener(PublishActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
