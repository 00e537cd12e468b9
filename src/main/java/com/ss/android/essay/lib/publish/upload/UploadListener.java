package com.ss.android.essay.lib.publish.upload;

import android.os.Message;

/** Hears how an upload of UploadManager ended. */
public interface UploadListener {
    void onPublishSuccess();

    /** The upload failed: msg tells why; m carries it as obj. */
    void onUploadMessage(String msg, Message m);
}
