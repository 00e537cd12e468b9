package com.ss.android.essay.zone;

import android.app.Activity;
import android.content.Context;

import com.ss.android.newmedia.AppSettings;

/**
 * The app's configuration: MainActivity as its main screen and its WeChat app id. Building it
 * also loads the user's settings.
 */
public class EssayAppSettings extends AppSettings {

    public EssayAppSettings(Context context, String dataPath, String weixinAppId,
            Class<? extends Activity> mainActivityClass) {
        super(context, dataPath, weixinAppId, mainActivityClass);
        com.ss.android.essay.zone.AppSettings.init(context);
    }
}
