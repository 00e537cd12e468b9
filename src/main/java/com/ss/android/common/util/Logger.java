/*
 * Keeps one static level. debug and warn print only when that level is at or below their own,
 * while e prints at any level.
 */
package com.ss.android.common.util;

import android.util.Log;

/**
 * Log output gated by the debug level: below Log.INFO everything is printed.
 */
public final class Logger {
    /**
     * Lower values print more: setLogLevel(Log.VERBOSE) enables debug output, which the default
     * Log.INFO does not.
     */
    private static int level = Log.INFO;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static boolean isDebug() {
        return level <= Log.DEBUG;
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN) {
            Log.w(tag, msg);
        }
    }
}
