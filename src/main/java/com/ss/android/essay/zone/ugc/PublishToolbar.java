/*
 * Builds the old editor's share row. For each platform account the session manager lists, a
 * logged-in one gets a checkbox labelled with its display name and starting at its selected flag.
 * Ticking or clearing the box writes straight back into that same account object, so its selected
 * flag follows the box.
 */
package com.ss.android.essay.zone.ugc;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ss.android.essay.zone.R;
import com.ss.android.sdk.app.SessionManager;
import com.ss.android.sdk.model.ShareAccount;

/** The share row under the old editor: a toggle for each platform the user has bound. */
public class PublishToolbar {
    /**
     * Kept only to create the checkboxes.
     */
    private final Context context;

    public PublishToolbar(PublishActivity activity) {
        context = activity;
    }

    public void bind(PublishActivity activity) {
        ViewGroup row = (ViewGroup) activity.findViewById(R.id.publish_toolbar);
        for (final ShareAccount account : SessionManager.getInstance().getPlatforms()) {
            // Accounts that are not logged in get no box, and their selected flag is left as it
            // was.
            if (account.loggedIn) {
                CheckBox box = new CheckBox(context);
                box.setText(account.displayName);
                box.setChecked(account.selected);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        account.selected = checked;
                    }
                });
                row.addView(box);
            }
        }
    }
}
