/*
 * Builds a popup of tappable text entries in a LinearLayout, one per addItem call, and drops it
 * down from an anchor view. Each entry carries its ActionMenuItem as its view tag, and the popup
 * itself handles every entry's click, so onClick recovers the chosen item from the tag after
 * dismissing.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.essay.zone.R;

/** A row of entries shown under an anchor; choosing one closes it and tells the listener. */
public class ActionPopupMenu extends PopupWindow implements View.OnClickListener {
    private final LinearLayout entries;
    private ActionMenuListener listener;

    public ActionPopupMenu(Context context) {
        // The final true makes the popup focusable; the content view is a new LinearLayout sized
        // to wrap its entries.
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        entries = (LinearLayout) getContentView();
        entries.setBackgroundResource(R.color.hint_bg);
    }

    public void addItem(ActionMenuItem item) {
        TextView entry = (TextView) LayoutInflater.from(entries.getContext()).inflate(R.layout.ss_action_menu_item, entries, false);
        entry.setText(item.title);
        entry.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        entry.setTag(item);
        entry.setOnClickListener(this);
        entries.addView(entry);
    }

    public void setListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Shifts the popup right by a third of the anchor's width and up by half its height; a
        // 90x60 anchor gives offsets 30 and -30.
        showAsDropDown(anchor, anchor.getWidth() / 3, -anchor.getHeight() / 2);
    }

    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onItemClick((ActionMenuItem) v.getTag());
        }
    }
}
