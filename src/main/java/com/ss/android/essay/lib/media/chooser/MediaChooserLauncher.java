package com.ss.android.essay.lib.media.chooser;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the media chooser for a result. mediaType 5 lists videos, any other value images;
 * selectType 0 picks one item, 1 up to maxCount. The choice is then in MediaSelection.
 */
public final class MediaChooserLauncher {
    private MediaChooserLauncher() {
    }

    public static void start(Activity activity, Fragment fragment, int requestCode, int mediaType, int selectType, int maxCount) {
        Intent intent = MediaChooserActivity.createIntentWithSelection(activity, mediaType, selectType, maxCount);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
