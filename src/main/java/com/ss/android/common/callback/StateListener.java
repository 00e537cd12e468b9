/*
 * Callback told when a StateSource turns on or off.
 */
package com.ss.android.common.callback;

public interface StateListener {
    void onStateChanged(StateSource source, boolean on);
}
