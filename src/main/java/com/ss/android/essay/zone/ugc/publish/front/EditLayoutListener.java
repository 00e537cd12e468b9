package com.ss.android.essay.zone.ugc.publish.front;

import android.graphics.Rect;
import android.view.View;

import com.ss.android.essay.zone.widget.LayoutListener;

/** While the keyboard is open the media panel hides and the bar sits at the bottom; after, they come back. */
public class EditLayoutListener implements LayoutListener {
    private final PublishActivity a;

    public EditLayoutListener(PublishActivity activity) {
        a = activity;
    }

    public void onLayoutChanged(boolean changed) {
        Rect frame = new Rect();
        a.contentEdit.getWindowVisibleDisplayFrame(frame);
        int last = a.lastLayoutHeight;
        a.lastLayoutHeight = frame.height();
        if (!a.showMediaBar || last == 0 || last == frame.height()) {
            return;
        }
        final boolean typing = frame.height() < last;
        a.handler.post(new Runnable() {
            public void run() {
                a.mediaPanel.setVisibility(typing ? View.GONE : View.VISIBLE);
                a.bottomBar.setLayoutParams(typing ? a.bottomLayoutParams : a.aboveLayoutParams);
            }
        });
    }
}
