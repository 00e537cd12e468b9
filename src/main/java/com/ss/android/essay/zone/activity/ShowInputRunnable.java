package com.ss.android.essay.zone.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Asks for the keyboard again for the report's free text, once the input is laid out. */
class ShowInputRunnable implements Runnable {
    private final EssayReportActivity owner;

    ShowInputRunnable(EssayReportActivity owner) {
        this.owner = owner;
    }

    public void run() {
        ((InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(owner.inputView, 0);
    }
}
