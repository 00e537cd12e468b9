// Stand-in for the device's video playback (the framework's MediaPlayer behind the vote dialog): plays nothing.
package com.ss.android.newmedia.b;

import android.content.Context;

import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.newmedia.ui.ImageCache;

public class PlaybackController {

    public PlaybackController(Context context, ImageCache imageCache, SettingsHelper settingsHelper, VoteDialog view,
            VoteDialog listener) {
    }

    public void play(String url) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }
}
