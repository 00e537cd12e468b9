/*
 * Activity with no visible UI of its own, which runs a PublishController for the channel named by
 * the "channel_id" extra. It closes itself, without a transition animation, in five cases: the
 * intent is missing, the channel is unknown, the controller will not start, a result is not OK, or
 * the controller reports ERROR or FINISH. Every other result keeps it open for the next step of
 * the flow.
 */
package com.ss.android.essay.zone.ugc.publish.controller;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.common.app.CommonActivity;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;

public class InvisiblePublishActivity extends CommonActivity {

    /**
     * Created when the activity is constructed, so onCreate and onActivityResult use the same
     * controller.
     */
    private PublishController publishController= PublishControllerFactory.create();
    private ChannelInfo channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(2131493177);
        setContentView(2130903065);
        Intent intent = getIntent();
        if (intent == null) {
            exitActivity();
            return;
        }
        // If the extra is missing, the id is -1, and the getChannel result decides the outcome.
        int channelId = intent.getIntExtra("channel_id", -1);
        ChannelManager channelManager = ChannelManager.getInstance(this);
        channel = channelManager.getChannel(channelId);
        //仅当channel不为空,才可以能起发布流程。
        if(channel == null){
            exitActivity();
            return;
        }
        // This activity itself is the host and no fragment is passed. A false return means nothing
        // was launched, so the activity closes.
        boolean start = publishController.start(this, null, channel, false);
        if (!start)
            exitActivity();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
            Intent data) {
        if (resultCode != RESULT_OK) {
            exitActivity();
            return;
        }
        // Results other than ERROR and FINISH leave the activity open so the controller can
        // continue.
        PublishResult result = publishController.handleResult(requestCode, data);
        if(result==PublishResult.ERROR
                ||result==PublishResult.FINISH
                )
            exitActivity();
    }

    void exitActivity() {
        finish();
        // Called right after finish so that no exit animation plays.
        overridePendingTransition(0, 0);
    }
}
