/*
 * Robolectric tests for the settings screen and for the repost flow, each run against a fresh
 * ApiServer with TestSupport.signIn(0). The settings tests reach SettingActivity from
 * MainActivity's "my" tab. They check that toggles and font size persist in the "essay_settings"
 * preferences, that the cache label tracks real files in the cache directory, and that the update
 * check's badge follows the server's version_code. The share tests call RepostActivity.shareEssay
 * with a numeric platform, build the compose screen from the intent it started, and check either
 * the stored share or the redirect to AuthorizeActivity.
 */
package com.ss.android.essay.zone.activity;

import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.app.AuthPlatformManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private ApiServer server;
    /**
     * The Robolectric application serves as the context for preferences, the cache directory and
     * shareEssay's started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.signIn(0);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void theMyTabsSettingsButtonOpensSettingsWhoseToggleAndFontSizeSurviveLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabIndicator("my").performClick();
        main.findViewById(R.id.profile_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so the first instance can be taken through pause, stop and
        // destroy before the stored values are read.
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class, next).setup();
        assertEquals("设置", ((TextView) first.get().findViewById(R.id.title)).getText().toString());
        first.get().findViewById(R.id.offline_txt).performClick();
        first.get().findViewById(R.id.push_item).performClick();
        first.get().findViewById(R.id.rb_huge).performClick();
        first.pause().stop().destroy();

        SharedPreferences prefs = app.getSharedPreferences("essay_settings", 0);
        assertTrue(prefs.getBoolean("night_mode", false));
        assertEquals(3, prefs.getInt("font_size", 0));
        // The second instance is built fresh, so its selections can only come from the stored
        // settings, not from the first instance's views.
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(second.findViewById(R.id.offline_txt).isSelected());
        assertFalse(second.findViewById(R.id.poke_txt).isSelected());
        assertTrue(second.findViewById(R.id.relations_txt).isSelected());
        assertTrue(((RadioButton) second.findViewById(R.id.rb_huge)).isChecked());
        assertTrue(((RadioButton) second.findViewById(R.id.rb_normal)).isChecked());
    }

    @Test
    public void clearingTheCacheShowsZeroInTheSizeLabel() throws Exception {
        File cached = new File(app.getCacheDir(), "images/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 524288 = 1572864 bytes, which is 1572864 / 1048576 = 1.5 in megabytes, matching
            // the label's 1.5M.
            out.write(new byte[3 * 524288]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView label = (TextView) settings.findViewById(R.id.clear_cache_item_info);
        // The size is computed off the main thread, so the label is polled rather than read once.
        waitFor(() -> "已缓存1.5M".equals(label.getText().toString()));
        assertTrue(((TextView) settings.findViewById(R.id.cache_remain_size_info)).getText().toString().startsWith("可用空间"));

        // This view clears the cache; the label then reads 0.0M and the written file is gone.
        settings.findViewById(R.id.qzone_device).performClick();
        waitFor(() -> "已缓存0.0M".equals(label.getText().toString()));
        assertFalse(cached.exists());
    }

    @Test
    public void theUpdateCheckShowsTheBadgeOnlyWhenTheServerOffersANewerVersion() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final View badge = settings.findViewById(R.id.update_unread_badge);
        settings.findViewById(R.id.update_item).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, badge.getVisibility());

        // Raising version_code in the server's update record makes the next check report a newer
        // version and show the badge.
        server.data.getJSONObject("update").put("version_code", 500000);
        settings.findViewById(R.id.update_item).performClick();
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("发现新版本", ShadowToast.getTextOfLatestToast());
        // offline, the check says the network failed and leaves the badge
        ApiServer.stop();
        settings.findViewById(R.id.update_item).performClick();
        waitFor(() -> "网络不给力，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        server = ApiServer.start();
        // A low version_code on a restarted server makes the check hide the badge again.
        server.data.getJSONObject("update").put("version_code", 2);
        settings.findViewById(R.id.update_item).performClick();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    /**
     * Builds an essay with group_id 9001 and one image, which is why the compose intent carries
     * has_image true.
     */
    private Essay essay() throws Exception {
        return new Essay(new JSONObject().put("group_id", 9001).put("content", "段子")
                .put("images", new JSONArray().put(new JSONObject().put("url", "http://api.example/image/a.png"))));
    }

    @Test
    public void shareEssayOpensTheComposeScreenForAKnownPlatformOnly() throws Exception {
        // Platform 3 maps to "sina_weibo"; platform 9 below starts nothing, so the next started
        // activity is null.
        RepostActivity.shareEssay(app, 3, essay());
        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals(RepostActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("sina_weibo", compose.getStringExtra("platform"));
        assertEquals(9001, compose.getLongExtra("item_id", 0));
        assertTrue(compose.getBooleanExtra("has_image", false));

        RepostActivity.shareEssay(app, 9, essay());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theComposedShareIsPostedToABoundPlatformOrTheUserBindsItFirst() throws Exception {
        // Binds the platform with a token, then waits for the binding to register before sharing
        // so the post goes straight through.
        AuthPlatformManager.getInstance().authWithToken(app, "sina_weibo", "token", "3600", "u1");
        waitFor(() -> AuthPlatformManager.getInstance().isPlatformBound("sina_weibo"));
        RepostActivity.shareEssay(app, 3, essay());
        final RepostActivity repost = Robolectric.buildActivity(RepostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("分享到新浪微博", ((TextView) repost.findViewById(R.id.title)).getText().toString());
        repost.findViewById(R.id.right_button).performClick();
        waitFor(repost::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        JSONObject share = server.data.getJSONArray("shares").getJSONObject(0);
        assertEquals(1001, share.getLong("user_id"));
        assertEquals(9001, share.getLong("item_id"));
        // The share increments the stored essay's repost_count, which the seeded data brings to 5.
        assertEquals(5, server.findBy("essays", "group_id", 9001).getInt("repost_count"));

        // Platform 4 ("qzone_sns") has no binding, so sending opens AuthorizeActivity for it
        // instead of posting.
        RepostActivity.shareEssay(app, 4, essay());
        RepostActivity unbound = Robolectric.buildActivity(RepostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        unbound.findViewById(R.id.right_button).performClick();
        Intent bind = shadowOf(unbound).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qzone_sns", bind.getStringExtra("platform"));
    }
}
