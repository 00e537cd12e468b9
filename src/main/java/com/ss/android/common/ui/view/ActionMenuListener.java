package com.ss.android.common.ui.view;

/** Hears the entry chosen in an ActionPopupMenu. */
public interface ActionMenuListener {
    void onItemClick(ActionMenuItem item);
}
