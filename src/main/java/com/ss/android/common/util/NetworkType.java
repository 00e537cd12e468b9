package com.ss.android.common.util;

/** The kind of connection the device has. */
public enum NetworkType {
    NONE, WIFI, MOBILE
}
