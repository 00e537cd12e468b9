/*
 * Robolectric tests cover the splash and main screens: the splash handing off to MainActivity, its
 * tab indicators, the home feed's paging and retry, the message badge, the back-twice exit, and
 * the config fetch gated on a device id. They also cover the return from my channels to the find
 * tab, MessageActivity and ProfileActivity. Each test starts on an ApiServer with signIn(0), under
 * which the my tab shows 未登录; tests that need a user sign in as 1001. Assertions read views and
 * the server's request log.
 */
package com.ss.android.essay.zone.activity;

import static com.ss.android.essay.zone.TestSupport.rows;
import static com.ss.android.essay.zone.TestSupport.signIn;
import static com.ss.android.essay.zone.TestSupport.texts;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.info.AppInfo;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.fragment.FindFragment;
import com.ss.android.essay.zone.fragment.HomeFragment;
import com.ss.android.essay.zone.fragment.MyFragment;
import com.ss.android.essay.zone.message.MessageFragment;
import com.ss.android.essay.zone.model.EssayItem;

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

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        signIn(0);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * The adapter's last position is the footer row. It is built fresh with getView so its text
     * can be read as a TextView.
     */
    private static View footerOf(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void splashLeadsToMainWhoseTabsSwitchByTheirIndicators() {
        // Setting up SplashActivity is enough for it to start MainActivity and finish itself.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the splash's own intent and opens on HomeFragment with the
        // home indicator selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);
        assertTrue(main.getTabIndicator("home").isSelected());
        main.getTabIndicator("find").performClick();
        assertTrue(main.getCurrentFragment() instanceof FindFragment);
        // the mark moves to the current tab, whose label takes another colour
        TextView home = (TextView) main.getTabIndicator("home").findViewById(R.id.tab_label);
        TextView find = (TextView) main.getTabIndicator("find").findViewById(R.id.tab_label);
        assertFalse(main.getTabIndicator("home").isSelected());
        assertTrue(main.getTabIndicator("find").isSelected());
        // Only a difference between the two colours is checked, not the colours themselves.
        assertNotEquals(home.getCurrentTextColor(), find.getCurrentTextColor());
        main.getTabIndicator("my").performClick();
        // isCurrentFragment is true for the fragment shown and false for null.
        assertTrue(main.isCurrentFragment(main.getCurrentFragment()));
        assertFalse(main.isCurrentFragment(null));
        // signed out, the my tab says so
        assertTrue(texts(main.getCurrentFragment().getView()).contains("未登录"));
    }

    @Test
    public void homeTabShowsTheServersEssaysNewestFirstAndPagesByTime() throws Exception {
        // 17 older essays plus the server's 8 make 25. One page of 20 plus the footer gives the 21
        // rows checked below.
        TestSupport.addOlderEssays(server, 17);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.essay_list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        // the newest page of 20, then the footer
        assertEquals(21, list.getAdapter().getCount());
        // Row 0 is the newest essay, 9001.
        assertEquals("老师问：你为什么迟到？我说：因为路上有个牌子写着“学校慢行”。",
                ((EssayItem) list.getAdapter().getItem(0)).essay.content);
        assertEquals("加载更多", ((TextView) footerOf(list)).getText().toString());

        // Clicking the footer loads the next, older page.
        footerOf(list).performClick();
        waitFor(() -> list.getAdapter().getCount() > 21);
        // the five older ones, none twice
        assertEquals(26, list.getAdapter().getCount());
        // Row 24 is the 25th and last essay, and the footer now says there is no more.
        assertEquals("old 16", ((EssayItem) list.getAdapter().getItem(24)).essay.content);
        assertEquals("没有更多了", ((TextView) footerOf(list)).getText().toString());
    }

    @Test
    public void anUnreachableServerShowsRetryWhichLoadsOnceItIsBack() throws Exception {
        // With the server stopped the first load fails. The empty view then shows 网络不给力，点击重试 and
        // works as the retry control.
        ApiServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView empty = (TextView) main.findViewById(R.id.list_empty);
        waitFor(() -> "网络不给力，点击重试".equals(empty.getText().toString()));
        // One click on the empty view, with the server back, loads 8 essays plus the footer: 9
        // rows.
        server = ApiServer.start();
        empty.performClick();
        final ListView list = (ListView) main.findViewById(R.id.essay_list);
        waitFor(() -> list.getAdapter().getCount() == 9);
    }

    @Test
    public void messageBadgeFollowsTheUnreadCountsOfTypes10And11() throws Exception {
        signIn(1001);
        // Three notes of type 11, addressed to user 1001 from 1002, go into the server's
        // notifications before main starts.
        JSONArray notes = new JSONArray();
        for (String text : new String[] {"赞了你的段子", "赞了你的评论", "赞了你的段子"}) {
            notes.put(new JSONObject().put("user_id", 1001).put("type", 11).put("from_user_id", 1002).put("text", text));
        }
        server.data.put("notifications", notes);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View badge = main.messageBadgeView;
        // 0 + 3 shows the badge
        waitFor(() -> badge.getVisibility() == View.VISIBLE);

        // listing the messages reads them: 0 + 0 hides it
        main.getTabIndicator("message").performClick();
        final ListView messages = (ListView) main.findViewById(R.id.message_list);
        waitFor(() -> messages.getAdapter().getCount() == 3);
        // Row 1 is the second note: the sender's name 笑点低 followed by its text.
        assertEquals("笑点低 赞了你的评论", rows(messages).get(1));
        // The badge hides once listing the messages has read them.
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void backAsksOnceThenLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back only shows the toast. The second finishes.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void configIsFetchedOnResumeOnlyOnceADeviceIdExists() throws Exception {
        // the device cannot register: no device id
        server.route("/2/device/register/", request -> ApiServer.failure("down"));
        // The 300 ms pauses give work running off the test thread time to finish before the
        // request log is cleared or read.
        Thread.sleep(300);
        // Clearing app_info and calling AppInfo.init again, while registration fails, leaves the
        // app without a device_id.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info", 0).edit().clear().commit();
        AppInfo.init(RuntimeEnvironment.getApplication());
        Thread.sleep(300);
        server.requests.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        // With no device id, resuming main sends no config request.
        assertFalse(server.requests.contains("/2/essay/zone/config/"));

        // After a device_id is written and init runs again, a pause and resume of main makes the
        // config request appear.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info", 0).edit()
                .putString("device_id", "device-7").commit();
        AppInfo.init(RuntimeEnvironment.getApplication());
        controller.pause().resume();
        waitFor(() -> server.requests.contains("/2/essay/zone/config/"));
    }

    @Test
    public void comingBackFromMyChannelsShowsFindOnceWithTheConfigsCategoriesAndChannels() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Resuming with from_my_channel_activity switches main to FindFragment, whose list shows
        // the config's categories and channels in 6 rows.
        controller.pause().newIntent(new Intent().putExtra("from_my_channel_activity", true)).resume();
        assertTrue(main.getCurrentFragment() instanceof FindFragment);
        final ListView channels = (ListView) main.findViewById(R.id.channel_list);
        waitFor(() -> channels.getAdapter().getCount() == 6);
        assertEquals("[搞笑, 文字段子, 纯文字的快乐, 搞笑图片, 一图胜千言, 生活, 生活趣事, 身边的好玩事, 萌宠, 猫猫狗狗]",
                rows(channels).toString());

        // After switching to home, a plain pause and resume keeps HomeFragment. The switch to find
        // happened once, for the intent that carried the extra.
        main.switchTab("home");
        controller.pause().resume();
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void messageActivityShowsTheBadgeWhileMessagesWereUnread() throws Exception {
        signIn(1001);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("消息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("message_fragment") instanceof MessageFragment);
        final View badge = activity.findViewById(R.id.title_badge);
        // As user 1001, the title badge becomes visible once the unread counts arrive.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void profileShowsTheUserItNamesOrSaysItIsUnknown() throws Exception {
        // The profile of 1003, another user, shows two of that user's texts, a back button and no
        // settings button.
        Intent known = ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 1003, null, null);
        final ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, known).setup().get();
        final MyFragment fragment = (MyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor(() -> texts(fragment.getView()).contains("冷笑话大王"));
        assertTrue(texts(fragment.getView()).contains("冷到你发抖"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_back).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profile_settings).getVisibility());
        // The back button finishes the profile.
        activity.findViewById(R.id.profile_back).performClick();
        assertTrue(activity.isFinishing());

        // 4242 has no user on the server, so the profile says 用户不存在.
        Intent unknown = ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 4242, null, null);
        final ProfileActivity other = Robolectric.buildActivity(ProfileActivity.class, unknown).setup().get();
        waitFor(() -> texts(other.findViewById(R.id.content_frame)).contains("用户不存在"));
    }
}
