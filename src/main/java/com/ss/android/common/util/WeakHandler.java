package com.ss.android.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes each message to its owner, held weakly so that a closed
 * screen is not kept alive by pending messages.
 */
public class WeakHandler extends Handler {
    private final WeakReference<MessageListener> owner;

    public WeakHandler(MessageListener owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<MessageListener>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = owner.get();
        if (listener != null) {
            listener.handleMsg(msg);
        }
    }
}
