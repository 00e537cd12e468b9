/*
 * Two alignment values, top and bottom, with no other logic.
 */
package com.ss.android.essay.lib.widgets;

/**
 * thumb对齐方式
 */
public enum AlignState {
    TOP, BOTTOM
}
