package com.ss.android.essay.zone.data;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.ss.android.essay.zone.R;

/**
 * Back on the main screen: the first press asks for a second one, and a second press within two
 * seconds closes the screen.
 */
public class BackHandler {
    private static final long EXIT_WINDOW = 2000L;
    private final Activity activity;
    private long lastPress;

    public BackHandler(Activity activity) {
        this.activity = activity;
    }

    public void handleBack() {
        long now = SystemClock.elapsedRealtime();
        if (lastPress > 0 && now - lastPress <= EXIT_WINDOW) {
            activity.finish();
        } else {
            lastPress = now;
            Toast.makeText(activity, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
