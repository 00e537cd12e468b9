/*
 * Reacts to each layout pass of the new editor by comparing the window's visible height with the
 * height from the previous pass, kept in the activity's lastLayoutHeight. A drop in height is
 * taken as the keyboard opening and a rise as it closing. The media panel's visibility and the
 * bottom bar's layout params are then switched to match.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.graphics.Rect;
import android.view.View;

import com.ss.android.essay.zone.widget.LayoutListener;

/** While the keyboard is open the media panel hides and the bar sits at the bottom; after, they come back. */
public class EditLayoutListener implements LayoutListener {
    private final PublishActivity activity;

    public EditLayoutListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onLayoutChanged(boolean changed) {
        Rect frame = new Rect();
        activity.contentEdit.getWindowVisibleDisplayFrame(frame);
        int last = activity.lastLayoutHeight;
        activity.lastLayoutHeight = frame.height();
        // The height is recorded on every pass, but the first pass (last is 0), an unchanged
        // height or a hidden media bar switch nothing. For example, 1800 then 1100 means typing,
        // and 1100 then 1800 brings the panel back.
        if (!activity.showMediaBar || last == 0 || last == frame.height()) {
            return;
        }
        final boolean typing = frame.height() < last;
        // The views are changed in a posted task, after this layout callback has returned rather
        // than inside it.
        activity.handler.post(new Runnable() {
            public void run() {
                activity.mediaPanel.setVisibility(typing ? View.GONE : View.VISIBLE);
                activity.bottomBar.setLayoutParams(typing ? activity.bottomLayoutParams : activity.aboveLayoutParams);
            }
        });
    }
}
