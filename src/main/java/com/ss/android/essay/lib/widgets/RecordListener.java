package com.ss.android.essay.lib.widgets;

/**
 * Listener slot of VideoRecordProgressView.
 */
public interface RecordListener {
}
