package com.ss.android.common.callback;

/**
 * Something whose on/off state a StateListener hears about.
 */
public interface StateSource {
}
