/*
 * Hosts a message fragment in a titled screen, logs an "enter" event when it starts, and shows or
 * hides a badge view as a listened-to state turns on or off.
 */
package com.ss.android.essay.zone.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.common.callback.StateListener;
import com.ss.android.common.callback.StateSource;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.zone.message.MessageFragment;
import com.ss.android.sdk.activity.BaseTitleActivity;

public class MessageActivity extends BaseTitleActivity implements StateListener
{

    public MessageActivity()
    {
    }

    @Override
    protected int getContentMode()
    {
        return 1;
    }

    @Override
    protected void init()
    {
        super.init();
        titleView.setText(2131427859);
        MessageFragment fragment = new MessageFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes any fragment already in that container; the "message_fragment" tag lets
        // it be looked up later.
        transaction.replace(2131099773, fragment, "message_fragment");
        // Commit only schedules the transaction, so the fragment is attached later rather than
        // before the next line.
        transaction.commit();
        trackEvent("enter");
    }

    // Shows the badge while the state is set, hides it otherwise
    @Override
    public void onStateChanged(StateSource source, boolean on)
    {
        // With no badge view there is nothing to toggle, so the change is ignored.
        if(badgeView == null)
            return;
        if(on)
        {
            badgeView.setVisibility(View.VISIBLE);
            return;
        } else
        {
            // INVISIBLE rather than GONE, so the hidden badge keeps its layout space.
            badgeView.setVisibility(View.INVISIBLE);
            return;
        }
    }

    private void trackEvent(String label)
    {
        // Every label is logged under the "my_notification" event with this activity as context.
        EventLogger.onEvent(this, "my_notification", label);
    }
}
