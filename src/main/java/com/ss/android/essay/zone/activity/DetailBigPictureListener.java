/*
 * Passes the picture's URL, along with a value HashUtils derives from it, to the owning detail
 * screen's share helper when the big picture's share button is tapped.
 */
package com.ss.android.essay.zone.activity;

import com.ss.android.common.util.HashUtils;
import com.ss.android.newmedia.ui.BigPictureListener;

/** The big picture's share button: shares that picture. */
class DetailBigPictureListener implements BigPictureListener {
    private final DetailActivity owner;

    DetailBigPictureListener(DetailActivity owner) {
        this.owner = owner;
    }

    public void onShareImage(String url) {
        owner.shareHelper.shareImages(owner, HashUtils.hash(url), url, null, null);
    }
}
