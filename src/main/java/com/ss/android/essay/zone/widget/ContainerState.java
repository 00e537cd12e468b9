package com.ss.android.essay.zone.widget;

/**
 * Where a ScrollContainer stands: fully open, fully closed, or being dragged.
 */
enum ContainerState {
	OPENED, CLOSED, SCROLL
}
