package com.ss.android.essay.zone.helper;

/** The choice made in a MoreDialog: its action code, for the item at position. */
public interface DialogListener {
    void onDialogAction(int position, int action);
}
