/*
 * Configures the application: the constructor passes fixed identifiers to the base class and
 * stores app keys, app id, secret and version code in static config holders, and createAppConfig
 * supplies settings tied to MainActivity.
 */
package com.ss.android.essay.zone;

import com.ss.android.config.AppIdConfig;
import com.ss.android.config.AppKeyConfig;
import com.ss.android.config.SecretConfig;
import com.ss.android.config.VersionConfig;
import com.ss.android.essay.lib.BaseApplication;
import com.ss.android.essay.zone.activity.MainActivity;
import com.ss.android.newmedia.AppSettings;

public class EssayApplication extends BaseApplication {

    public EssayApplication() {
        super("joke_zone", "271", "joke_zone_android", 27);
        // These values are stored in the constructor, so they are set before onCreate runs.
        AppKeyConfig.setAppKeys("YOUR_APP_ID", "YOUR_APP_KEY");
        AppIdConfig.setAppId("234");
        SecretConfig.setSecret("shequ", "YOUR_SECRET");
        VersionConfig.setVersionCode(420106);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected AppSettings createAppConfig() {
        return new EssayAppSettings(this, "/joke_zone", "YOUR_WECHAT_APP_ID",
                MainActivity.class);
    }
}
