package com.ss.android.essay.zone.ugc;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hears the gallery copy of the old editor (923 done, 924 failed) and shows a done copy in the gallery. */
public class PublishHandler extends Handler {
    private final PublishActivity activity;

    public PublishHandler(PublishActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 923) {
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[] {activity.photoDir + "/" + activity.photoName}, null, null);
        }
    }
}
