package com.ss.android.common.util;

import android.os.Message;

/**
 * Owner of a WeakHandler: handles the messages posted to it.
 */
public interface MessageListener {
    void handleMsg(Message msg);
}
