package com.ss.android.essay.zone.helper;

import com.ss.android.essay.zone.model.Essay;

/** Told on the main thread once the server answered an item action. */
public interface ActionListener {
    void onActionDone(int action, Essay essay, boolean success);
}
