/*
 * Robolectric tests cover the list screens reached from the main tabs: channel feeds with their
 * follow header, a user's posts, favourites and channels, a category's channel list, search, and
 * PagerMainActivity. Each test runs against an ApiServer with user 1001 signed in, unless it signs
 * in as someone else. Tests check what the lists show and what the server's channel records hold.
 * Helpers start activities with setup, read essay ids from an adapter while skipping other rows,
 * and tell the like icon's drawable by its resource. Tests that open a screen directly by channel
 * or category id call loadConfig first.
 */
package com.ss.android.essay.zone.activity;

import static com.ss.android.essay.zone.TestSupport.rows;
import static com.ss.android.essay.zone.TestSupport.signIn;
import static com.ss.android.essay.zone.TestSupport.texts;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.fragment.FindFragment;
import com.ss.android.essay.zone.fragment.HomeFragment;
import com.ss.android.essay.zone.model.EssayItem;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        // 1001 is the signed-in user whose posts, favourites and channels the my tab opens below.
        signIn(1001);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * Fetches the config and waits until ChannelManager knows channel 2, which marks the config as
     * arrived.
     */
    private static void loadConfig() throws Exception {
        ChannelManager.getInstance(RuntimeEnvironment.getApplication()).fetchConfig();
        waitFor(() -> ChannelManager.getInstance(RuntimeEnvironment.getApplication()).getChannel(2) != null);
    }

    /** The item ids of an essay list, without its footer. */
    private static List<Long> ids(ListView list) {
        List<Long> found = new ArrayList<Long>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only EssayItem rows count, so the footer and other row types are left out.
            // ids(list).size() then equals the number of essays shown.
            if (list.getAdapter().getItem(i) instanceof EssayItem) {
                found.add(((EssayItem) list.getAdapter().getItem(i)).id);
            }
        }
        return found;
    }

    /**
     * setup drives create, start and resume, so the screen has begun its first load when this
     * returns.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the resource id the like icon's drawable was created from, which tells the follow
     * and unfollow selectors apart.
     */
    private static int likeIcon(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.like_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the followers array of the server's channel record: the user ids following that
     * channel.
     */
    private JSONArray followers(int channel) {
        return server.findBy("channels", "id", channel).optJSONArray("followers");
    }

    @Test
    public void aFindTabChannelOpensItsFeedUnderAHeaderWhoseToggleFollowsOnTheServer() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.switchTab("find");
        final ListView channels = (ListView) main.findViewById(R.id.channel_list);
        // The find tab's adapter has 6 rows once the config's categories and channels are in.
        waitFor(() -> channels.getAdapter().getCount() == 6);
        // Clicking position 2 with id 2 opens channel 2, as the channel_id extra shows.
        channels.performItemClick(null, 2, 2);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("channel_id", 0));

        final ChannelActivity activity = start(ChannelActivity.class, open);
        final ListView feed = (ListView) activity.findViewById(R.id.essay_list);
        waitFor(() -> ids(feed).size() == 2);
        // Channel 2 holds essays 9003 and 9007, listed in that order.
        assertEquals("[9003, 9007]", ids(feed).toString());
        // getRootView reaches the top of the view tree, so texts covers the whole screen, header
        // included.
        View header = activity.findViewById(R.id.header_error_layout).getRootView();
        assertTrue(texts(header).containsAll(List.of("搞笑图片", "980人参与 | 3帖子")));
        // Before following, the icon uses channel_like_selector.
        assertEquals(R.drawable.channel_like_selector, likeIcon(activity));

        // Following adds 1001 to the followers and raises the participant count from 980 to 981.
        // The icon then switches to channel_unlike_selector.
        activity.findViewById(R.id.like_icon).performClick();
        waitFor(() -> texts(header).contains("981人参与 | 3帖子"));
        assertEquals("[1001]", followers(2).toString());
        assertEquals(R.drawable.channel_unlike_selector, likeIcon(activity));
        // A second click unfollows, restoring 980 and an empty followers array.
        activity.findViewById(R.id.like_icon).performClick();
        waitFor(() -> texts(header).contains("980人参与 | 3帖子"));
        assertEquals("[]", followers(2).toString());
    }

    @Test
    public void aRefusedFollowShowsItsErrorWhoseRetryFollowsAgain() throws Exception {
        // With signIn(0) the follow fails: the header's error layout shows 关注失败 and the progress
        // bar is hidden again.
        signIn(0);
        loadConfig();
        final ChannelActivity activity = start(ChannelActivity.class, new Intent().putExtra("channel_id", 4));
        final View error = activity.findViewById(R.id.header_error_layout);
        activity.findViewById(R.id.like_icon).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("关注失败", ((TextView) activity.findViewById(R.id.header_error_info)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        // Signing in as 1003 before the retry makes the same follow succeed. This shows the retry
        // repeats the follow rather than only hiding the error.
        signIn(1003);
        activity.findViewById(R.id.error_retry_button).performClick();
        // The error layout hides as soon as retry is clicked, before the server answers.
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> followers(4).length() == 1);
        assertEquals(1003, followers(4).getLong(0));
    }

    @Test
    public void anUnknownChannelOrCategoryClosesItsScreen() throws Exception {
        loadConfig();
        // Ids 99 and 9 are absent from the loaded config, and each screen finishes itself during
        // setup.
        assertTrue(start(ChannelActivity.class, new Intent().putExtra("channel_id", 99)).isFinishing());
        assertTrue(start(MoreChannelActivity.class, new Intent().putExtra("bundle_category_id", 9)).isFinishing());
    }

    @Test
    public void theMyTabsEntriesOpenTheSignedInUsersOwnLists() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.switchTab("my");
        List<Intent> opened = new ArrayList<Intent>();
        // The three entries are clicked in this order, so opened holds the posts, favourites and
        // channels intents at indexes 0, 1 and 2.
        for (int entry : new int[] {R.id.profile_posts, R.id.profile_favorites, R.id.profile_channels}) {
            main.findViewById(entry).performClick();
            opened.add(shadowOf(main).getNextStartedActivity());
        }
        MyEssayActivity posts = start(MyEssayActivity.class, opened.get(0));
        final ListView postList = (ListView) posts.findViewById(R.id.essay_list);
        waitFor(() -> ids(postList).size() == 3);
        // User 1001's posts on the server are 9001, 9004 and 9007.
        assertEquals("[9001, 9004, 9007]", ids(postList).toString());
        assertEquals("我的投稿", ((TextView) posts.findViewById(R.id.title)).getText().toString());
        // The title progress ends INVISIBLE, not GONE, after the load.
        waitFor(() -> posts.findViewById(R.id.title_progress).getVisibility() == View.INVISIBLE);

        MyFavoritesActivity favorites = start(MyFavoritesActivity.class, opened.get(1));
        final ListView favoriteList = (ListView) favorites.findViewById(R.id.essay_list);
        waitFor(() -> ids(favoriteList).size() == 2);
        assertEquals("[9002, 9006]", ids(favoriteList).toString());
        assertEquals("我的收藏", ((TextView) favorites.findViewById(R.id.title)).getText().toString());

        UserChannelActivity channels = start(UserChannelActivity.class, opened.get(2));
        final ListView channelList = (ListView) channels.findViewById(R.id.channel_list);
        waitFor(() -> channelList.getAdapter().getCount() == 2);
        // The two adapter rows give four texts, two per followed channel. The title uses the
        // user's name.
        assertEquals("[文字段子, 纯文字的快乐, 生活趣事, 身边的好玩事]", rows(channelList).toString());
        assertEquals("段友小明的频道", ((TextView) channels.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anotherUsersProfileOpensThatUsersPostsAndFavourites() throws Exception {
        // createIntent with 1003 and null for its last two arguments opens that user's profile.
        Intent profile = ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 1003, null, null);
        final ProfileActivity activity = start(ProfileActivity.class, profile);
        waitFor(() -> texts(activity.findViewById(R.id.content_frame)).contains("冷笑话大王"));
        // The profile's entries open the lists of 1003, not of the signed-in 1001, as the ids and
        // title below show.
        activity.findViewById(R.id.profile_posts).performClick();
        MyEssayActivity posts = start(MyEssayActivity.class, shadowOf(activity).getNextStartedActivity());
        final ListView postList = (ListView) posts.findViewById(R.id.essay_list);
        waitFor(() -> ids(postList).size() == 3);
        assertEquals("[9003, 9005, 9008]", ids(postList).toString());
        assertEquals("冷笑话大王的投稿", ((TextView) posts.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.profile_favorites).performClick();
        MyFavoritesActivity favorites = start(MyFavoritesActivity.class, shadowOf(activity).getNextStartedActivity());
        final ListView favoriteList = (ListView) favorites.findViewById(R.id.essay_list);
        waitFor(() -> ids(favoriteList).size() == 2);
        assertEquals("[9001, 9004]", ids(favoriteList).toString());
    }

    @Test
    public void myChannelsUnfollowInPlaceAndTheEditButtonBringsMainToTheFindTab() throws Exception {
        // Main is kept running so the intent MyChannelActivity sends back can be delivered to it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MyChannelActivity activity = start(MyChannelActivity.class, new Intent());
        final ListView list = (ListView) activity.findViewById(R.id.channel_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // getView builds row 0 afresh, and its channel_follow view is the toggle clicked to
        // unfollow.
        final TextView toggle = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.channel_follow);
        assertEquals("取消关注", toggle.getText().toString());
        toggle.performClick();
        // Unfollowing empties channel 1's followers on the server. The list keeps the row and
        // shows 关注 in it instead.
        waitFor(() -> followers(1).length() == 0);
        waitFor(() -> rows(list).get(2).equals("关注"));

        // The edit button finishes this screen and starts MainActivity.
        activity.findViewById(R.id.right_button).performClick();
        assertTrue(activity.isFinishing());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // pause, newIntent, resume is the order an activity brought back to the front goes
        // through. Main then shows FindFragment.
        main.pause().newIntent(back).resume();
        assertTrue(main.get().getCurrentFragment() instanceof FindFragment);
    }

    @Test
    public void moreChannelsListsTheCategorysChannels() throws Exception {
        loadConfig();
        // Category 2 lists its two channels under the title 更多频道.
        MoreChannelActivity activity = start(MoreChannelActivity.class, new Intent().putExtra("bundle_category_id", 2));
        final ListView list = (ListView) activity.findViewById(R.id.channel_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("[生活趣事, 身边的好玩事, 萌宠, 猫猫狗狗]", rows(list).toString());
        assertEquals("更多频道", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Types the query and sends IME_ACTION_SEARCH through onEditorAction, as a keyboard's search
     * key does.
     */
    private static void search(SearchActivity activity, String query) {
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchFindsTheEssaysHoldingTheQueryAndSaysWhenNoneDo() throws Exception {
        SearchActivity activity = start(SearchActivity.class, new Intent());
        final ListView list = (ListView) activity.findViewById(R.id.essay_list);
        View clear = activity.findViewById(R.id.search_clear);
        // The clear button is hidden while the box is empty and shown once a query is typed.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        search(activity, "周");
        assertEquals(View.VISIBLE, clear.getVisibility());
        waitFor(() -> ids(list).size() == 2);
        // The query 周 matches 9003 and 9007.
        assertEquals("[9003, 9007]", ids(list).toString());
        // one top bar, the search bar; a result opens its essay
        assertNull(activity.findViewById(R.id.title_bar));
        // Position 1 is 9007, and its click starts DetailActivity with that item_id.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9007, detail.getLongExtra("item_id", 0));

        search(activity, "火星");
        final TextView empty = (TextView) activity.findViewById(R.id.list_empty);
        // 火星 matches nothing, so the empty text says so and no rows remain from the earlier
        // search.
        waitFor(() -> "没有找到相关段子".equals(empty.getText().toString()));
        assertEquals(0, ids(list).size());

        // Clear empties the box without leaving the screen. The back key then finishes it.
        clear.performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.search_input)).getText().toString());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineSearchShowsTheEmptyLayoutWhoseRetryBringsTheResultsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so it can be restored before the second retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity activity = start(SearchActivity.class, new Intent());
        View emptyLayout = activity.findViewById(R.id.empty_layout);
        View results = activity.findViewById(R.id.content_frame);
        assertEquals(View.VISIBLE, emptyLayout.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        // The request log is cleared so the check below sees only requests made while offline.
        server.requests.clear();
        search(activity, "周");
        // Retrying while offline leaves the empty layout up and sends no search request.
        activity.findViewById(R.id.retry_button).performClick();
        assertEquals(View.VISIBLE, emptyLayout.getVisibility());
        assertFalse(server.requests.contains("/api/2/essay/yisi/search"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, retry hides the empty layout, shows the results frame and
        // searches for 周, which is still in the box.
        activity.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        // the results are those of the query in the box
        final ListView list = (ListView) activity.findViewById(R.id.essay_list);
        waitFor(() -> ids(list).size() == 2);
        assertEquals("[9003, 9007]", ids(list).toString());
        activity.findViewById(R.id.top_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePagerSelectsPagesFromItsStripTellsThemAndGoesBackThroughItsHandler() throws Exception {
        // The server is stopped before the pager starts, so the home page's first load fails and
        // shows the retry text.
        ApiServer.stop();
        ActivityController<PagerMainActivity> controller = Robolectric.buildActivity(PagerMainActivity.class).setup();
        PagerMainActivity activity = controller.get();
        // The tab strip's first child holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_strip)).getChildAt(0);
        assertEquals("[首页, 发现, 我的]", texts(tabs).toString());
        HomeFragment home = (HomeFragment) activity.pagerAdapter.getFragment(0);
        final TextView homeEmpty = (TextView) home.getView().findViewById(R.id.list_empty);
        waitFor(() -> "网络不给力，点击重试".equals(homeEmpty.getText().toString()));
        // The restarted server replaces the field, so later record checks read the new one.
        server = ApiServer.start();
        List<Integer> shown = new ArrayList<Integer>();
        // The listener records each page index it is told of. The [1, 0] below shows it fired for
        // the find page and then for home.
        activity.updatePageListener(shown::add, true);

        tabs.getChildAt(1).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.isCurrentFragment(activity.pagerAdapter.getFragment(1)));
        assertTrue(activity.pagerAdapter.getFragment(1) instanceof FindFragment);
        // the feed, shown again with nothing in it, loads
        tabs.getChildAt(0).performClick();
        final ListView feed = (ListView) home.getView().findViewById(R.id.essay_list);
        // The 8 essays are the server's whole feed. They load on returning to home, without a tap
        // on retry.
        waitFor(() -> ids(feed).size() == 8);
        assertEquals("[1, 0]", shown.toString());

        activity.viewPager.setCurrentItem(2, false);
        // Idling lets page 2 lay out its view before its avatar is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // flyToTab on the my page's avatar starts an animation on fly_image.
        activity.flyToTab((ImageView) activity.pagerAdapter.getFragment(2).getView().findViewById(R.id.profile_avatar));
        assertTrue(activity.findViewById(R.id.fly_image).getAnimation() != null);

        // An intent from MyChannelActivity brings the pager to page 1, the find page.
        controller.pause().newIntent(new Intent().putExtra("from_my_channel_activity", true)).resume();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The first back shows the toast and keeps the screen. The second back finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
