package com.ss.android.common.util;

import android.os.Message;

/**
 * Owner of an ItemListener: handles the messages posted to it.
 */
public interface MessageListener {
    void handleMsg(Message msg);
}
