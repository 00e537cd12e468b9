/*
 * Movement method shared through one lazily created instance. For a down or an up it maps the
 * touch to a text offset, allowing for padding and scroll, and looks for a ClickableSpan there. A
 * down selects the span's text, and an up runs its onClick.
 */
package com.ss.android.essay.lib.widgets;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Fires the ClickableSpan under a tap. On a TextViewFixTouchConsume it marks the touch as
 * consumed only when a span was hit, so taps elsewhere reach the row under the text.
 */
public class ClickableMovementMethod extends LinkMovementMethod {
    private static ClickableMovementMethod instance;

    /**
     * Created on the first call and reused after that.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Other actions, such as move or cancel, are not handled and are reported as not consumed.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Converts view coordinates into layout coordinates by removing padding and adding the
        // scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // Past a line's right edge, getOffsetForHorizontal still returns the line's last offset,
        // so without this check a tap in the empty space after a link would fire it.
        if (spans.length == 0 || x > layout.getLineRight(line)) {
            // Clearing the selection drops any highlight left by an earlier down.
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // When spans overlap, only the first one at the offset is clicked.
            spans[0].onClick(widget);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
        }
        if (widget instanceof TextViewFixTouchConsume) {
            ((TextViewFixTouchConsume) widget).touchConsumed = true;
        }
        return true;
    }
}
