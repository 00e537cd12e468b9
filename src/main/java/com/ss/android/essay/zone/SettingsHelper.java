package com.ss.android.essay.zone;

import android.content.Context;
import android.content.Intent;

/**
 * The image and network settings that image loaders are handed; also shares images.
 */
public class SettingsHelper {
    private final Context context;

    public SettingsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shares an item's image through the system share sheet: the large image's link, else the
     * middle one's (the keys name their cached copies).
     */
    public void shareImages(Context from, String largeKey, String largeUrl, String imageKey, String imageUrl) {
        String url = largeUrl != null ? largeUrl : imageUrl;
        if (url != null) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            from.startActivity(Intent.createChooser(send, null));
        }
    }
}
