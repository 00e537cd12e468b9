/*
 * Builds a vertical list of two tappable text rows, one per vote code, as the dialog's whole
 * content. Each row carries its VoteTask code in its tag, and a tap passes that code to the
 * SwipeListener set through setActionListener. The dialog stays open after a tap.
 */
package com.ss.android.essay.zone.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.ugc.VoteTask;

/** The vote screen's action sheet: the white or black vote for the shown essay, told as its code. */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final LinearLayout list;
    private SwipeListener listener;

    public ShareDialog(Activity activity) {
        super(activity, R.style.more_dialog_theme);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        add(VoteTask.VOTE_WHITE, R.string.vote_white);
        add(VoteTask.VOTE_BLACK, R.string.vote_black);
        setContentView(list);
    }

    private void add(int code, int textRes) {
        TextView item = new TextView(getContext());
        item.setText(textRes);
        // Padding is in raw pixels, so the rows' spacing varies with screen density.
        item.setPadding(48, 32, 48, 32);
        item.setTag(code);
        item.setOnClickListener(this);
        list.addView(item);
    }

    public void setActionListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        // The tag is always the Integer that add stored, so the unboxing cast holds.
        // setActionListener must run before any row is tapped, since listener is used without a
        // check.
        listener.onSwipe((Integer) v.getTag());
    }
}
