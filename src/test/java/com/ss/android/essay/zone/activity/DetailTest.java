/*
 * Robolectric tests drive DetailActivity against an ApiServer. It is opened either alone on one
 * item id (mode one) or from the home feed with detail_mode 2, where its pager pages over the
 * feed's saved list. Activities are built through open, which waits for the progress bar to go, or
 * through a click on MainActivity's list. The more menu is a dialog whose entries choose clicks by
 * their text. Results are checked in views and in the server's JSON records, which are found by
 * group_id.
 */
package com.ss.android.essay.zone.activity;

import static com.ss.android.essay.zone.TestSupport.signIn;
import static com.ss.android.essay.zone.TestSupport.texts;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.db.EssayDbHelper;
import com.ss.android.newmedia.ui.BigPictureDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * The server whose records the tests read and change through findBy and whose request log they
     * check.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        // signIn(0) is the default here. Tests that need a user call signIn again with 1001 or
        // 1002.
        signIn(0);
    }

    @After
    public void tearDown() throws Exception {
        // TestSupport.settle runs after every test, whatever the test left running.
        TestSupport.settle();
    }

    /**
     * Starts DetailActivity in mode one with only an item_id extra. It returns once the progress
     * bar is GONE, which happens both when the item loads and when the load ends in the empty
     * view, as the offline test shows.
     */
    private static DetailActivity open(long itemId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("item_id", itemId);
        // setup runs create, start and resume, so the load has begun before waitFor starts
        // polling.
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> detail.progressBar.getVisibility() == View.GONE);
        return detail;
    }

    /**
     * Clicks the touchable TextView in the latest dialog whose text equals entry exactly. The
     * error message lists the dialog's texts, so a renamed entry shows what was there instead.
     */
    private static void choose(String entry) {
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // getTouchables returns only views that take touches, so a plain label with the same text
        // is not matched.
        for (View view : list.getTouchables()) {
            if (view instanceof TextView && entry.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in " + texts(list));
    }

    @Test
    public void modeOneLoadsTheItemAndShowsItsTextImagesAndCommentsAndBigPicture() throws Exception {
        final DetailActivity detail = open(9003);
        final View pager = detail.findViewById(R.id.detail_pager);
        // The comment header shows the count in full-width brackets. Waiting on it means the
        // comment list has arrived, not just the essay text.
        waitFor(() -> texts(pager).contains("评论（2）"));
        assertTrue(texts(pager).contains("这只猫的表情就是周一早上的我。"));
        // newest comment first
        assertTrue(texts(pager).indexOf("段友小明：周一综合症") < texts(pager).indexOf("笑点低：一模一样"));
        ViewGroup images = (ViewGroup) pager.findViewById(R.id.detail_images);
        // Item 9003 has exactly one image child, and tapping it must open a BigPictureDialog that
        // is still showing.
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BigPictureDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFeedItemOpensTheDetailPagerOverTheListWhichPagesOnAndReturnsTheIndex() throws Exception {
        // The 17 older essays plus the server's 8 make 25. The feed shows a first page of 20 plus
        // the footer, hence the 21 rows awaited below.
        TestSupport.addOlderEssays(server, 17);
        // a finger uses the list: touch mode, where a list keeps its place over a data change
        new android.app.Instrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.essay_list);
        waitFor(() -> list.getAdapter().getCount() == 21);
        // Position 1 is the second essay, 9002. The click starts DetailActivity for a result, with
        // detail_mode 2.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, started.intent.getIntExtra("detail_mode", 0));
        assertEquals(9002, started.intent.getLongExtra("item_id", 0));

        // The started intent is reused unchanged, so the detail reads the same extras the feed
        // sent.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, started.intent).setup();
        final DetailActivity detail = controller.get();
        // The pager opens on the clicked position, 1, and its page 1 holds item 9002.
        assertEquals(1, detail.viewPager.getCurrentItem());
        assertEquals(9002, detail.pagerAdapter.getItem(1).essay.itemId);
        // the last pages of the list ask the server for the next, older page
        detail.viewPager.setCurrentItem(19);
        // The 25 pages are the first 20 plus the 5 older essays of the next page. The wait ends
        // only once that page has been appended.
        waitFor(() -> detail.pagerAdapter.getCount() == 25);
        detail.viewPager.setCurrentItem(22);
        // Pausing writes the read position, and the first row must hold 9114, the item on page 22.
        controller.pause();
        Cursor cursor = EssayDbHelper.getInstance(detail).getReadableDatabase().rawQuery("SELECT item_id FROM read_position", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(9114, cursor.getLong(0));

        // Back returns RESULT_OK with the current page, 22, as the index extra.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(22, shadowOf(detail).getResultIntent().getIntExtra("index", -1));
        // Delivering the detail's result intent to main is what gives the list the detail's pages
        // and index.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // the list has the pages the detail loaded and shows the item the detail was on
        assertEquals(26, list.getAdapter().getCount());
        // Idling the main looper runs what the list posted; row 22 must then lie between the first
        // and last visible positions. The 26 rows counted above are the 25 essays plus the footer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getFirstVisiblePosition() <= 22 && 22 <= list.getLastVisiblePosition());
    }

    /**
     * Finds the pager child whose detail_text equals content. Only pages the ViewPager has as
     * children are searched, so a page it has not laid out throws.
     */
    private static View pageOf(DetailActivity detail, String content) {
        for (int i = 0; i < detail.viewPager.getChildCount(); i++) {
            View page = detail.viewPager.getChildAt(i);
            if (content.equals(((TextView) page.findViewById(R.id.detail_text)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + content);
    }

    @Test
    public void thePageBeingReadKeepsItsViewAndPlaceWhenCommentsArriveOrOneIsPosted() throws Exception {
        StringBuilder lines = new StringBuilder();
        // Eighty lines make each page tall enough to scroll to 400. Prefixing the item id keeps
        // each page's text unique, so pageOf can tell the pages apart.
        for (int i = 0; i < 80; i++) {
            lines.append("第").append(i).append("行\n");
        }
        for (long id = 9001; id <= 9005; id++) {
            // The server records are changed before any activity starts, so both the feed and the
            // detail load the long text.
            server.findBy("essays", "group_id", id).put("content", id + lines.toString());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.essay_list);
        waitFor(() -> list.getAdapter().getCount() > 5);
        // Clicking position 1 opens the pager at 9002. Pages for neighbouring items are built as
        // the current item moves.
        list.performItemClick(list.getChildAt(1), 1, 0);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> texts(pageOf(detail, 9003 + lines.toString())).contains("评论（2）"));
        // Index 2 is 9003, whose comments were awaited above. false skips the scroll animation so
        // the change is immediate.
        detail.viewPager.setCurrentItem(2, false);
        final View read = pageOf(detail, 9003 + lines.toString());
        // The page view itself is scrolled. The test later checks that neither the view nor its
        // scroll offset was replaced.
        read.scrollTo(0, 400);
        // the next page's comments arrive, then one is posted on the page being read
        waitFor(() -> texts(pageOf(detail, 9004 + lines.toString())).contains("评论（0）"));
        // onCommentPosted is called directly with a CommentItem built from JSON, without going
        // through the server.
        detail.onCommentPosted(new com.ss.android.sdk.model.CommentItem(new JSONObject()
                .put("id", 7100).put("text", "看到这里了").put("user", new JSONObject().put("name", "段友小明"))));
        // The check is for the same object, not an equal one: neither the neighbour's comment load
        // nor the new comment may rebuild the page.
        assertTrue(read == pageOf(detail, 9003 + lines.toString()));
        assertEquals(400, read.getScrollY());
        // The header count goes from 2 to 3, and the new comment comes first, matching the
        // newest-first order of loaded comments.
        assertTrue(texts(read).contains("评论（3）"));
        assertEquals("段友小明：看到这里了", texts(read.findViewById(R.id.detail_comments)).get(0));
    }

    @Test
    public void favouriteFromTheMoreMenuReachesTheServerAndShowsItsHint() throws Exception {
        // User 1002 did not post 9001, and the assertion below shows the more menu then has no 删除
        // entry.
        signIn(1002);
        DetailActivity detail = open(9001);
        detail.findViewById(R.id.detail_more).performClick();
        assertFalse(texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).contains("删除"));
        choose("收藏");
        // The success hint is read from the latest popup window's content view, by its hint_text
        // id.
        TextView hint = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.hint_text);
        assertEquals("收藏成功", hint.getText().toString());
        final JSONObject essay = server.findBy("essays", "group_id", 9001);
        // favorite_count moves from 12 to 13 after the click returns, so the test polls the server
        // record.
        waitFor(() -> essay.optInt("favorite_count") == 13);

        // a later read knows it, and the menu offers to undo it
        DetailActivity again = open(9001);
        // A second detail on the same item offers 取消收藏 instead of 收藏. Choosing it brings the count
        // back to 12.
        again.findViewById(R.id.detail_more).performClick();
        choose("取消收藏");
        waitFor(() -> essay.optInt("favorite_count") == 12);
    }

    @Test
    public void theOtherMoreActionsDoWhatTheyName() throws Exception {
        signIn(1002);
        final JSONObject essay = server.findBy("essays", "group_id", 9001);
        DetailActivity detail = open(9001);
        detail.findViewById(R.id.detail_more).performClick();
        // Choosing 顶 raises digg_count from 120 to 121, and the stats line in the pager shows the
        // new value.
        choose("顶");
        final View pager = detail.findViewById(R.id.detail_pager);
        // the answer shows before the next action, as a reader sees it
        waitFor(() -> essay.optInt("digg_count") == 121 && texts(pager).contains("赞 121 · 踩 3 · 收藏 12 · 转发 4"));
        detail.findViewById(R.id.detail_more).performClick();
        choose("踩");
        detail.findViewById(R.id.detail_more).performClick();
        choose("转发");
        // Repost raises repost_count from 4 to 5. Only after that is bury_count checked to be
        // still 3, since the 踩 choice came earlier.
        waitFor(() -> essay.optInt("repost_count") == 5);
        // one of digg and bury per item
        assertEquals(3, essay.optInt("bury_count"));
        waitFor(() -> texts(pager).contains("赞 121 · 踩 3 · 收藏 12 · 转发 5"));

        detail.findViewById(R.id.detail_more).performClick();
        // Copy puts on the clipboard the essay content, a space, 链接： and the item URL, as the
        // expected string shows.
        choose("复制");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("老师问：你为什么迟到？我说：因为路上有个牌子写着“学校慢行”。 链接：http://api.example/item/9001/",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.detail_more).performClick();
        // Share starts a chooser intent, not a particular app.
        choose("分享");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());

        // Report options come from the config, so the config is fetched and awaited first. The
        // options reach EssayReportActivity as a JSON string extra.
        ChannelManager.getInstance(detail).fetchConfig();
        waitFor(() -> !ChannelManager.getInstance(detail).getReportOptions().isEmpty());
        detail.findViewById(R.id.detail_more).performClick();
        choose("举报");
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(EssayReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("report_options_json").contains("色情低俗"));
    }

    @Test
    public void deletingOwnPostReturnsItsIdAndTheServerDropsIt() throws Exception {
        // User 1001 owns 9001, so the menu has 删除, which asks for confirmation in an AlertDialog.
        signIn(1001);
        DetailActivity detail = open(9001);
        detail.findViewById(R.id.detail_more).performClick();
        choose("删除");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted. After it, the detail is finishing with the
        // deleted item_id in its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertEquals(9001, shadowOf(detail).getResultIntent().getLongExtra("item_id", 0));
        final JSONObject essay = server.findBy("essays", "group_id", 9001);
        // Deletion shows on the server as status 0 on the record.
        waitFor(() -> essay.optInt("status") == 0);
        // an unknown item: the empty view, which retries
        DetailActivity gone = open(9001);
        // Reopening the deleted item shows the empty view and no pages.
        assertEquals(View.VISIBLE, gone.emptyView.getVisibility());
        assertEquals(0, gone.pagerAdapter.getCount());
        // Clearing the request log first means the contains check below sees only the retry's
        // request.
        server.requests.clear();
        gone.emptyView.performClick();
        // After the retry the item is still gone, so the empty view is visible again and the item
        // endpoint was called.
        waitFor(() -> gone.emptyView.getVisibility() == View.VISIBLE && server.requests.contains("/2/essay/zone/item/"));
    }

    @Test
    public void withoutNetworkModeOneSaysSoAndAnIndexPastTheListStartsAtTheFirst() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline for the open that follows.
        shadowOf(cm).setActiveNetworkInfo(null);
        DetailActivity offline = open(9001);
        // Offline, mode one shows this toast and ends on the empty view.
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, offline.emptyView.getVisibility());

        // mode 2 needs a saved list
        Intent pager = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("item_id", 9001L)
                .putExtra("detail_mode", 2).putExtra("index", 5).putExtra("channel_id", 3);
        // With no list saved for channel 3, a mode 2 detail finishes during create.
        assertTrue(Robolectric.buildActivity(DetailActivity.class, pager).create().get().isFinishing());
        com.ss.android.essay.zone.model.ListState state = new com.ss.android.essay.zone.model.ListState();
        state.items.add(new com.ss.android.essay.zone.model.EssayItem("a", 1, 1, new com.ss.android.essay.zone.model.Essay(
                new JSONObject().put("group_id", 9001).put("content", "A"))));
        // Saves a one-item list under channel 3, the channel_id the intent carries.
        com.ss.android.essay.zone.AppSettings.getInstance().saveListState(3, 0, state);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, pager).setup().get();
        // Index 5 is past the single saved item, so the pager starts at item 0.
        assertEquals(0, detail.viewPager.getCurrentItem());
        detail.onBackPressed();
        // Back reports index 0, the page actually shown, not the 5 it was asked for.
        assertEquals(0, shadowOf(detail).getResultIntent().getIntExtra("index", -1));
        // No dialog was opened at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
