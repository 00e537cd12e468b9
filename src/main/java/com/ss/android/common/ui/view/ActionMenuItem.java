package com.ss.android.common.ui.view;

import android.graphics.drawable.Drawable;

/** An entry of an ActionPopupMenu (the id is the caller's). */
public class ActionMenuItem {
    String title;
    final Drawable icon;

    public ActionMenuItem(int id, String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
