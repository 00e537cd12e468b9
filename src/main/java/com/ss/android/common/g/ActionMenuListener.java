package com.ss.android.common.g;

/** Hears the entry chosen in an ActionPopupMenu. */
public interface ActionMenuListener {
    void onItemClick(ActionMenuItem item);
}
