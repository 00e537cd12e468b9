package com.ss.android.common;

import android.content.Context;

/**
 * One push channel (GeTui is 4). Each call ignores a push type that is not its own.
 */
public interface IPushAdapter {
    void registerPush(Context context, int pushType);

    void setAlias(Context context, String alias, int pushType);

    void unregisterPush(Context context, int pushType);
}
