package com.ss.android.essay.zone.ugc.publish.front;

import android.content.DialogInterface;

/** Keeps the media as it is when switching to pictures is not confirmed. */
public class SwitchToPicNegativeListener implements DialogInterface.OnClickListener {
    public SwitchToPicNegativeListener(PublishActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
