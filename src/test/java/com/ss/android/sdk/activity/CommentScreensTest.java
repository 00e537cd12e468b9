/*
 * End-to-end Robolectric tests of the comment screens, run against the ApiServer returned by
 * TestSupport.freshServer; the tests read and edit its JSON data and request log directly. Each
 * test starts with signIn(0). It opens a CommentActivity, either directly through open or from
 * DetailActivity's comment button, and waits for loading with waitFor. It then drives clicks,
 * menus and the comment poster, and checks both the rendered rows and the server's stored comments
 * and counts. The helpers listed, rowOf and menuOf turn the activity's adapter into row texts, an
 * adapter position and the popup menu of one comment. Further tests cover the top-comment and
 * per-user comment lists, dropped stale answers, banned items, paging without network and
 * HotCommentLayout.
 */
package com.ss.android.sdk.activity;

import static com.ss.android.essay.zone.TestSupport.rows;
import static com.ss.android.essay.zone.TestSupport.signIn;
import static com.ss.android.essay.zone.TestSupport.texts;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.activity.DetailActivity;
import com.ss.android.essay.zone.activity.GodCommentActivity;
import com.ss.android.essay.zone.activity.MyCommentActivity;
import com.ss.android.essay.zone.activity.ProfileActivity;
import com.ss.android.essay.zone.widget.HotCommentLayout;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.app.CommentRequest;
import com.ss.android.sdk.model.CommentItem;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {
    /**
     * Kept so tests can look up and change stored records through findBy, data and requests.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        // User 0 leaves nobody signed in, which the writing test relies on to reach the login
        // screen.
        signIn(0);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /** The comment screen of an item, in the given mode, once its first load is done. */
    private static CommentActivity open(long groupId, CommentSectionMode mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("intent_fake_groupid", groupId);
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, intent);
        // Set before setup so the mode is already in place when onCreate starts the first load.
        controller.get().sectionMode = mode;
        final CommentActivity comments = controller.setup().get();
        // Returns only once loadingMore has dropped, so callers see the rows of the first load.
        waitFor(() -> !comments.loadingMore);
        return comments;
    }

    /** The texts of the comment rows (no list footer). */
    private static List<String> listed(CommentActivity comments) {
        List<String> found = new ArrayList<String>();
        // Each row is rendered afresh with a null convert view and flattened to its texts, so one
        // comment adds several entries in screen order.
        for (int i = 0; i < comments.adapter.getCount(); i++) {
            found.addAll(texts(comments.adapter.getView(i, null, comments.listView)));
        }
        return found;
    }

    private static int rowOf(CommentActivity comments, long commentId) {
        for (int i = 0; i < comments.adapter.getCount(); i++) {
            // Section header rows are not CommentItem and are skipped, but they still count toward
            // positions, so the result is an adapter position.
            Object row = comments.adapter.getRow(i);
            if (row instanceof CommentItem && ((CommentItem) row).id == commentId) {
                return i;
            }
        }
        throw new AssertionError("no comment " + commentId);
    }

    /** Opens the menu of a comment and returns its entries. */
    private static ViewGroup menuOf(CommentActivity comments, long commentId) {
        int position = rowOf(comments, commentId);
        // The row is scrolled into view first because getChildAt only reaches visible rows,
        // indexed from the first visible position.
        comments.listView.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = comments.listView.getChildAt(position - comments.listView.getFirstVisiblePosition());
        // The item click opens the comment's popup menu; its content view holds one child per menu
        // entry, in order.
        comments.listView.performItemClick(row, position, 0);
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theDetailsCommentButtonOpensTheItemsTopHotAndRecentComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("item_id", 9001L);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The click is repeated inside waitFor until it starts an activity, so the test does not
        // depend on when the detail screen becomes ready.
        waitFor(() -> {
            detail.findViewById(R.id.detail_comment_button).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());

        // The started intent is reused as is, so the comment screen opens the same item the detail
        // showed.
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        // The recent section's header with its count of 3 appears once the list has fully loaded.
        waitFor(() -> listed(comments).contains("最新评论（3）"));
        assertEquals(9001, comments.article.groupId);
        List<String> rows = listed(comments);
        // top (god) section, hot section, recent list
        assertEquals("神评论", rows.get(0));
        // Index 0 is the top section's header; the first top comment's row follows, and its
        // comment text is the row's second entry.
        assertEquals("哈哈哈，这个牌子我也见过", rows.get(2));
        int hot = rows.indexOf("热门评论");
        int recent = rows.indexOf("最新评论（3）");
        assertTrue(rows.indexOf("老师：那你慢慢来吧") > hot);
        // recent + 2 skips the header and the first text of the newest row, landing on that row's
        // comment text.
        assertEquals("楼上真相了", rows.get(recent + 2));
        // lastIndexOf checks the occurrence inside the recent list, since the same text can also
        // appear in an earlier section.
        assertTrue(rows.lastIndexOf("冷笑话大王 回复 笑点低") > recent);
        // the hint shows on the first open only
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("点一下评论，可以赞、踩或转发", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        // Clearing the recorded dialog lets the test see that a second screen built from the same
        // intent shows none, so the first-open state outlives the activity.
        ShadowDialog.reset();
        Robolectric.buildActivity(CommentActivity.class, started).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSortButtonSwitchesBetweenHotAndRecentOrderAndNightModeRecolours() throws Exception {
        CommentActivity comments = open(9001, CommentSectionMode.NORMAL);
        assertEquals("热门评论", comments.titleView.getText().toString());
        // In NORMAL mode the screen starts in hot order; the title names that order and the button
        // offers the other one.
        assertEquals("按时间", comments.sortButton.getText().toString());
        assertEquals("哈哈哈，这个牌子我也见过", listed(comments).get(1));
        comments.sortButton.performClick();
        // After the switch the list reloads, and item 9001 is expected to show its three comments
        // in recent order.
        waitFor(() -> !comments.loadingMore && comments.adapter.getCount() == 3);
        assertEquals("最新评论", comments.titleView.getText().toString());
        assertEquals("楼上真相了", listed(comments).get(1));

        // Night mode is toggled on this screen only; the three-section screen opened afterwards
        // starts in night colours by itself, so the setting lasts beyond one activity.
        comments.onNightModeToggled();
        assertTrue(comments.nightMode);
        assertEquals(comments.getResources().getColor(R.color.list_footer_text_night), comments.moreTextView.getCurrentTextColor());
        // the section headers of the three-section list turn light on dark too
        CommentActivity sections = open(9001, CommentSectionMode.TRIPLE_SECTION);
        // Position 0 of the three-section adapter renders as a plain TextView header.
        TextView header = (TextView) sections.adapter.getView(0, null, sections.listView);
        assertEquals("神评论", header.getText().toString());
        assertEquals(comments.getResources().getColor(R.color.list_footer_text_night), header.getCurrentTextColor());
    }

    @Test
    public void writingSignedOutOpensLoginAndSignedInPostsAtTheTop() throws Exception {
        final CommentActivity comments = open(9001, CommentSectionMode.TRIPLE_SECTION);
        // While signed out, the write button starts LoginActivity for result with request code 12
        // instead of opening the poster.
        comments.writeCommentView.performClick();
        ShadowActivity.IntentForResult login = shadowOf(comments).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(12, login.requestCode);

        // signed in on the login screen (the screen keeps its account object)
        signIn(1001);
        // The field is pointed at the current AuthPlatformManager instance so that the returned
        // result sees user 1001.
        comments.accountManager = AuthPlatformManager.getInstance();
        // An OK result for the login request opens the comment poster straight away.
        shadowOf(comments).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(comments.commentPoster.isShowing());
        ((EditText) comments.commentPoster.findViewById(R.id.ss_comment_input)).setText("沙发是我的");
        comments.commentPoster.findViewById(R.id.ss_comment_send).performClick();
        // The poster closes once the post is done.
        waitFor(() -> !comments.commentPoster.isShowing());
        List<String> rows = listed(comments);
        // The new comment becomes the first row of the recent list, whose header count rose from 3
        // to 4.
        assertEquals("沙发是我的", rows.get(rows.indexOf("最新评论（4）") + 2));
        // 7007 is the id the server stored the new comment under; the record keeps the text and
        // the author, and the item's count rises from 3 to 4.
        JSONObject posted = server.findBy("comments", "id", 7007);
        assertEquals("沙发是我的", posted.getString("text"));
        assertEquals(1001, posted.getLong("user_id"));
        assertEquals(4, server.findBy("essays", "group_id", 9001).getInt("comment_count"));
    }

    @Test
    public void aCommentPostedFromTheDetailsCommentScreenReachesTheDetail() throws Exception {
        signIn(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("item_id", 9001L);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        final View pager = detail.findViewById(R.id.detail_pager);
        // The test waits until the detail pager shows its comment header with a count of 3, so the
        // later change to 4 comes from the post.
        waitFor(() -> texts(pager).contains("评论（3）"));
        detail.findViewById(R.id.detail_comment_button).performClick();
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> !comments.loadingMore);
        // Cleared here so that afterwards the request log holds only what posting caused.
        server.requests.clear();
        comments.writeCommentView.performClick();
        ((EditText) comments.commentPoster.findViewById(R.id.ss_comment_input)).setText("详情也看得到");
        comments.commentPoster.findViewById(R.id.ss_comment_send).performClick();
        waitFor(() -> texts(pager).contains("评论（4）"));
        List<String> rows = texts(pager.findViewById(R.id.detail_comments));
        assertTrue(rows.get(0).endsWith("：详情也看得到"));
        // The detail's comment count and first row were updated from the post itself, with no new
        // request to the comment list endpoint.
        assertFalse(server.requests.contains("/2/essay/zone/comment/list/"));
    }

    @Test
    public void diggFromTheMenuRaisesTheCountOnceAndRepostQuotesTheComment() throws Exception {
        final CommentActivity comments = open(9001, CommentSectionMode.NORMAL);
        // The menu for comment 7002 carries its digg count of 12, its bury count of 1 and a repost
        // entry.
        ViewGroup menu = menuOf(comments, 7002);
        assertEquals("[赞（12）, 踩（1）, 转发]", texts(menu).toString());
        // The first entry diggs; the server count goes from 12 to 13, and the row's count line
        // follows.
        menu.getChildAt(0).performClick();
        waitFor(() -> server.findBy("comments", "id", 7002).getInt("digg_count") == 13);
        assertTrue(listed(comments).contains("赞 13 · 踩 1"));
        // Reopened, the menu shows the digg entry in its done form, still at 13.
        assertEquals("[已赞（13）, 踩（1）, 转发]", texts(menuOf(comments, 7002)).toString());

        // The test switches to user 1003 and refreshes the screen's account field before
        // reposting.
        signIn(1003);
        comments.accountManager = AuthPlatformManager.getInstance();
        // The third entry reposts comment 7001, prefilling the input with a quote of its author
        // and text.
        menuOf(comments, 7001).getChildAt(2).performClick();
        assertEquals("//@笑点低：哈哈哈，这个牌子我也见过",
                ((EditText) comments.commentPoster.findViewById(R.id.ss_comment_input)).getText().toString());
        comments.commentPoster.findViewById(R.id.ss_comment_send).performClick();
        waitFor(() -> server.findBy("comments", "id", 7007) != null);
        // The repost is stored as a reply to the author of 7001, user 1002.
        assertEquals(1002, server.findBy("comments", "id", 7007).getLong("reply_to_user_id"));
        waitFor(() -> !comments.commentPoster.isShowing());
    }

    @Test
    public void godAndUserCommentListsShowTheirCommentsAndOpenTheItem() throws Exception {
        final GodCommentActivity god = Robolectric.buildActivity(GodCommentActivity.class).setup().get();
        final ListView godList = (ListView) god.findViewById(R.id.essay_list);
        // The top-comment list holds three rows once loaded.
        waitFor(() -> godList.getAdapter().getCount() == 3);
        assertEquals("神评论", ((TextView) god.findViewById(R.id.title)).getText().toString());
        assertTrue(rows(godList).indexOf("寂寞：我招谁惹谁了") < rows(godList).indexOf("哈哈哈，这个牌子我也见过"));
        // Clicking position 1 starts the detail for item 9001 with 7001 as its top comment.
        godList.performItemClick(null, 1, 0);
        Intent detail = shadowOf(god).getNextStartedActivity();
        assertEquals(9001, detail.getLongExtra("item_id", 0));
        assertEquals(7001, detail.getLongExtra(DetailActivity.TOP_COMMENT_ID, 0));
        // twenty newer comments leave the god comment out of the newest; the detail still shows it
        // first, under the item's own comment count
        for (int i = 0; i < 20; i++) {
            // Comments 7100 to 7119 go to item 9001 from user 1003.
            server.data.getJSONArray("comments").put(new JSONObject().put("id", 7100 + i).put("group_id", 9001)
                    .put("user_id", 1003).put("create_time", 1766000000 + i).put("text", "新评论 " + i));
        }
        // Raised by hand to 3 + 20 = 23 to match the added records.
        server.findBy("essays", "group_id", 9001).put("comment_count", 23);
        // The detail is reopened with the same intent, which still carries TOP_COMMENT_ID 7001.
        final View pager = Robolectric.buildActivity(DetailActivity.class, detail).setup().get().findViewById(R.id.detail_pager);
        waitFor(() -> texts(pager).contains("评论（23）"));
        List<String> shown = texts(pager);
        // The entry right after the count header is comment 7001, shown as author and text.
        assertEquals("笑点低：哈哈哈，这个牌子我也见过", shown.get(shown.indexOf("评论（23）") + 1));

        // the profile's comments entry opens the shown user's comments
        Activity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 1002, "笑点低", null)).setup().get();
        // The profile belongs to user 1002, and its comments entry starts MyCommentActivity for
        // that user.
        profile.findViewById(R.id.profile_comments).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(MyCommentActivity.class.getName(), started.getComponent().getClassName());
        final MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class, started).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.essay_list);
        // The list loads three comments from user 1002 across items, and comments by other users
        // must not appear.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("笑点低的评论", ((TextView) mine.findViewById(R.id.title)).getText().toString());
        assertTrue(rows(list).containsAll(Arrays.asList("一模一样", "哈哈哈，这个牌子我也见过")));
        assertFalse(rows(list).contains("楼上真相了"));
    }

    @Test
    public void staleAnswersAreDroppedAndBannedItemsCannotBeWrittenOrReposted() throws Exception {
        CommentActivity comments = open(9001, CommentSectionMode.NORMAL);
        // A request id one below mainRequestId marks this answer as belonging to an older request;
        // its banned flag would disable writing if the answer were applied.
        CommentRequest stale = new CommentRequest(comments.mainRequestId - 1, comments.article, 1, 0, 20, 0L, false);
        stale.banned = true;
        // The answer is delivered as a success and must still be ignored, so writing stays enabled
        // and the three rows remain.
        comments.onCommentsResult(true, stale);
        assertTrue(comments.writeCommentView.isEnabled());
        assertEquals(3, comments.adapter.getCount());

        // Banning item 9002 on the server makes its screen disable writing, put the ban text on
        // the write button and drop repost from the menu.
        server.findBy("essays", "group_id", 9002).put("ban_comment", true);
        comments = open(9002, CommentSectionMode.NORMAL);
        assertFalse(comments.writeCommentView.isEnabled());
        assertEquals("该内容禁止评论", comments.writeCommentView.getText().toString());
        assertEquals("[赞（50）, 踩（0）]", texts(menuOf(comments, 7004)).toString());
    }

    @Test
    public void withoutNetworkTheFooterSaysSoAndPagingLoadsTheRest() throws Exception {
        JSONArray all = server.data.getJSONArray("comments");
        for (int i = 0; i < 25; i++) {
            // Twenty-five comments for item 9003 get ids 8000 to 8024 and create times that fall
            // by one each, so 8024 is the oldest.
            all.put(new JSONObject().put("id", 8000 + i).put("group_id", 9003).put("user_id", 1002)
                    .put("create_time", 1765000000 - i).put("text", "旧评论 " + i));
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the offline open.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the first load fails and the footer shows the no-network
        // message.
        shadowOf(cm).setActiveNetworkInfo(null);
        final CommentActivity comments = open(9003, CommentSectionMode.NORMAL);
        assertEquals("网络不可用，请检查网络设置", comments.moreTextView.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, clicking the footer retries the load and brings the first page of
        // 20.
        comments.footerHolder.onClick(null);
        waitFor(() -> comments.adapter.getCount() == 20);
        assertEquals("加载更多", comments.moreTextView.getText().toString());
        // The next page brings the list to 27 rows and ends paging.
        comments.loadMoreComments();
        waitFor(() -> comments.adapter.getCount() == 27);
        assertFalse(comments.currentPage.hasMore);
        // The oldest added comment closes the list, and its text is the second-to-last entry of
        // the last row.
        assertEquals("旧评论 24", listed(comments).get(listed(comments).size() - 2));
    }

    @Test
    public void hotCommentRowsNameTheUsersAndTellTheListenerOfATap() throws Exception {
        // Comment JSON with an author and a reply target, in the shape CommentItem reads.
        JSONObject json = new JSONObject().put("id", 1).put("text", "同感").put("reply_to_user_id", 1002)
                .put("reply_to_user_name", "笑点低").put("user", new JSONObject().put("user_id", 1001).put("name", "段友小明"));
        HotCommentLayout layout = new HotCommentLayout(RuntimeEnvironment.getApplication());
        final List<CommentItem> tapped = new ArrayList<CommentItem>();
        layout.setHotCommentListener(tapped::add);
        // The layout writes one text per comment that joins the author, the reply target and the
        // text.
        layout.setComments(Arrays.asList(new CommentItem(json)), false, null);
        assertEquals("[段友小明回复笑点低：同感]", texts(layout).toString());
        // Tapping a row passes that row's CommentItem to the listener.
        layout.getChildAt(0).performClick();
        assertEquals(1, tapped.get(0).id);
    }
}
