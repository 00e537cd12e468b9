package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.view.View;

/**
 * My channels' edit button: back to the main screen, on its find tab, to pick channels there.
 */
class ChannelEditClickListener implements View.OnClickListener {
    private final MyChannelActivity owner;

    ChannelEditClickListener(MyChannelActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.startActivity(new Intent(owner, MainActivity.class).putExtra("from_my_channel_activity", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        owner.finish();
    }
}
