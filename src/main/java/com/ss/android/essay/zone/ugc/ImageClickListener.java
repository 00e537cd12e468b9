/*
 * Click handler of the old editor that starts the publisher's media pick in grid mode; the channel
 * decides whether that opens the chooser or the compose screen.
 */
package com.ss.android.essay.zone.ugc;

import android.view.View;

/** Picks the old editor's attachment. */
public class ImageClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    public ImageClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.publisher.startPick(DisplayMode.GRID);
    }
}
