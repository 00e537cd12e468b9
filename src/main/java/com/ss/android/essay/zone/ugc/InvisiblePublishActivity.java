/*
 * Starts a media pick for a channel without showing a composer of its own. onCreate reads the save
 * directory and channel id from the launching intent, looks the channel up in ChannelManager, and
 * builds a PostPublisher over that directory. startPublish then logs the entry, marks the channel
 * as selected in ZoneManager and asks the publisher to begin picking in grid mode. Picker results
 * come back through onActivityResult, which hands them to the same publisher and closes the screen
 * on a non-OK result or on an error or publish outcome.
 */
package com.ss.android.essay.zone.ugc;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.common.app.CommonActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.zone.ZoneManager;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;

public class InvisiblePublishActivity extends CommonActivity {

    private String saveDir;
    private ChannelInfo item;
    private PostPublisher publisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(2131493211);
        setContentView(2130903065);
        Intent intent = getIntent();
        if(intent == null) {
            finishWithoutTransition();
        } else {
            saveDir = intent.getStringExtra("save_dir");
            int channel = intent.getIntExtra("channel_id", -1);
            item = ChannelManager.getInstance(this).getChannel(channel);
            // A missing intent or an unknown channel id closes the screen at once, so publisher
            // stays null on those paths.
            if(item == null) {
                finishWithoutTransition();
            } else {
                publisher = new PostPublisher(this, null, item, saveDir, "upload.data", "upload.video", "tmp.data");
                startPublish();
            }
        }
    }

    void finishWithoutTransition() {
        // The zero animations keep this screen from fading in or out as it closes.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != RESULT_OK) {
            finishWithoutTransition();
        } else {
            PublishResult result = publisher.handleActivityResult(requestCode, resultCode, data);
            if(result.equals(PublishResult.FINISH_ERROR) || result.equals(PublishResult.FINISH_PUBLISH)) {
                finishWithoutTransition();
            }
        }
    }

    private void startPublish() {
        trackEvent("enter_post", item.title);
        ZoneManager.getInstance().setSelectedChannel(item);
        publisher.startPick(DisplayMode.GRID);
    }

    private void trackEvent(String tag, String label) {
        EventLogger.onEvent(this, tag, label);
    }

}
