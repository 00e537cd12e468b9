/*
 * Launches a share screen for an essay on one of five platforms picked by a numeric code, and logs
 * each share as an event. shareEssay maps the code to a platform name and checks whether the essay
 * has an image. It passes an extra argument of 4 only for picture shares that have an image. Codes
 * that map to no name launch nothing.
 */
package com.ss.android.essay.zone.activity;

import android.content.Context;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.ShareType;
import com.ss.android.sdk.activity.BaseShareActivity;

public class RepostActivity extends BaseShareActivity {
    public static void shareEssay(Context context, int platform, Essay essay) {
        String platformName = platformName(platform);
        // A null name, from any code outside 3 to 7, makes the whole call do nothing.
        if (platformName != null) {
            String url = null;
            // The large image's url is used when present, otherwise the middle image's url. hasImage
            // is true when either is non-empty. For example, an empty large url with middle url "a"
            // gives true.
            if (essay.largeImage != null && !StringUtils.isEmpty(essay.largeImage.url)) {
                url = essay.largeImage.url;
            }
            boolean hasImage = !StringUtils.isEmpty(StringUtils.isEmpty(url) && essay.middleImage != null ? essay.middleImage.url : url);
            // A picture-type share with no image falls through to the plain launch.
            if (essay.shareType.equals(ShareType.SharePicture) && hasImage) {
                launch(RepostActivity.class, context, platformName, essay.itemId, 0L, "", hasImage, 4);
            } else {
                launch(RepostActivity.class, context, platformName, essay.itemId, 0L, "", hasImage);
            }
        }
    }

    /**
     * Codes 3 to 7 each map to one name string, and every other code gives null.
     */
    private static String platformName(int platform) {
        switch (platform) {
            case 3:
                return "sina_weibo";
            case 4:
                return "qzone_sns";
            case 5:
                return "qq_weibo";
            case 6:
                return "renren_sns";
            case 7:
                return "kaixin_sns";
            default:
                return null;
        }
    }

    @Override
    protected void logShare(String platformName) {
        // The event label is "essay_to_" joined with the platform name. essayId comes from the
        // base class.
        EventLogger.onEvent(this, "share", "essay_to_" + platformName, this.essayId, 0L);
    }
}
