/*
 * Shows a hint popup whose top edge lines up with the anchor's top, centred horizontally, and
 * hides it two seconds after the latest show call. The popup is built on first use and reused
 * after that. The helper is itself the Runnable it posts to a Handler bound to the thread that
 * built it, so run() is the delayed dismiss.
 */
package com.ss.android.newmedia.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.essay.zone.R;

/**
 * A short hint, an icon and a text, shown over the top of an anchor view and hidden after two
 * seconds.
 */
public class ColorHintHelper implements Runnable {
    /**
     * Milliseconds from the latest show call until run() dismisses the hint.
     */
    private static final long SHOW_TIME = 2000L;
    private final Context context;
    private final Handler handler = new Handler();
    private PopupWindow popup;
    private TextView textView;

    public ColorHintHelper(Context context) {
        this.context = context;
    }

    public void show(View anchor, int iconRes, int textRes) {
        if (popup == null) {
            View content = LayoutInflater.from(context).inflate(R.layout.color_hint, null);
            textView = (TextView) content.findViewById(R.id.hint_text);
            // The content is inflated only once, so later calls only change the text and icon; the
            // width is taken from the first anchor and kept.
            popup = new PopupWindow(content, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        textView.setText(textRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // Dropping the pending dismiss before posting a new one restarts the timer: shows at 0 s
        // and at 1.5 s hide the hint at 3.5 s.
        handler.removeCallbacks(this);
        // An anchor with no window token is not attached, so the popup is not shown; the text
        // still changes and a dismiss is still posted.
        if (!popup.isShowing() && anchor.getWindowToken() != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The y offset is the anchor's top within its window, so the hint covers the anchor's
            // top edge.
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);
        }
        handler.postDelayed(this, SHOW_TIME);
    }

    public void dismiss() {
        handler.removeCallbacks(this);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Posted by show with a delay, so the hint goes away on its own.
     */
    public void run() {
        dismiss();
    }
}
