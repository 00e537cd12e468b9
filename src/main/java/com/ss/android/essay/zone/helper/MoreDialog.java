package com.ss.android.essay.zone.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.essay.zone.R;

/**
 * The "more" sheet of an item: digg, bury, favourite or unfavourite, repost, share, copy, report,
 * and delete for the user's own post. A choice goes to the listener as its action code.
 */
public class MoreDialog extends Dialog implements View.OnClickListener {
    private final LinearLayout list;
    private DialogListener listener;
    private int position;
    private boolean autoDismiss;

    public MoreDialog(Context context, int theme) {
        super(context, theme);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
    }

    /** In a favourites list (isSubList) every item is a favourite. */
    public void setup(boolean showDelete, boolean isFavorite, Boolean isSubList, Boolean unused, DialogListener listener) {
        this.listener = listener;
        list.removeAllViews();
        boolean favorite = isFavorite || isSubList.booleanValue();
        add(0, R.string.more_digg);
        add(1, R.string.more_bury);
        add(favorite ? 14 : 13, favorite ? R.string.more_unfavorite : R.string.more_favorite);
        add(9, R.string.more_repost);
        add(8, R.string.more_share);
        add(12, R.string.more_copy);
        add(16, R.string.more_report);
        if (showDelete) {
            add(15, R.string.more_delete);
        }
    }

    private void add(int action, int textRes) {
        TextView entry = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.more_dialog_item, list, false);
        entry.setText(textRes);
        entry.setTag(action);
        entry.setOnClickListener(this);
        list.addView(entry);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void onClick(View v) {
        if (autoDismiss) {
            dismiss();
        }
        listener.onDialogAction(position, (Integer) v.getTag());
    }
}
