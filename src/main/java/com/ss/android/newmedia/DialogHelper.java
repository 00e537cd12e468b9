/*
 * Builds a ProgressDialog themed by the caller's nightMode flag: the device-default dark theme
 * when true, light otherwise, the same choice AppSettings.createDialogBuilder makes.
 */
package com.ss.android.newmedia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs in the day or night look.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static ProgressDialog createProgressDialog(Context context, boolean nightMode) {
        return new ProgressDialog(context, nightMode ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }
}
