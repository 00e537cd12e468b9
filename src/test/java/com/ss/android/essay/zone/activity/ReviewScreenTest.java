/*
 * Robolectric tests for ReviewActivity, which shows a review channel's essays in a pager with a
 * channel grid, category slots and an empty or retry view. Each test starts from a fresh ApiServer
 * with no review channel set on EssayApp. choose() loads the channel config through
 * ChannelManager, waits for it and sets the review channel, so an activity built after it opens
 * straight on that channel. Tests that skip choose() start on the grid. shown() and pick() read
 * the current essay and tap grid cells through the activity's fields, keeping the assertions tied
 * to its internal state.
 */
package com.ss.android.essay.zone.activity;

import static com.ss.android.essay.zone.TestSupport.texts;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.ss.android.essay.zone.EssayApp;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.EssayItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewScreenTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        // The review channel lives on the EssayApp singleton, so it is cleared before and after
        // each test; otherwise one test's channel would decide another's starting screen.
        EssayApp.getInstance().setReviewChannel(null);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
        EssayApp.getInstance().setReviewChannel(null);
    }

    /** Loads the config and makes the channel the current one. */
    private static void choose(int channelId) throws Exception {
        final ChannelManager channels = ChannelManager.getInstance(RuntimeEnvironment.getApplication());
        channels.fetchConfig();
        // fetchConfig returns before the channels arrive, so the test polls until the list is
        // non-empty before looking up an id.
        waitFor(() -> !channels.getChannels().isEmpty());
        EssayApp.getInstance().setReviewChannel(channels.getChannel(channelId));
    }

    private static ReviewActivity open(int channelId) throws Exception {
        choose(channelId);
        return Robolectric.buildActivity(ReviewActivity.class).setup().get();
    }

    private static String shown(ReviewActivity review) {
        // Guards that the pager page and currentIndex agree before the essay content is read
        // through the index.
        assertEquals(review.currentIndex, review.pager.getCurrentItem());
        return ((EssayItem) review.essays.get(review.currentIndex)).essay.content;
    }

    private static void pick(ReviewActivity review, int position) {
        // Gets a fresh cell from the adapter (null convertView) and clicks it, which runs the same
        // listener as tapping the grid.
        review.gridView.getAdapter().getView(position, null, review.gridView).performClick();
    }

    @Test
    public void showsTheChannelsFirstEssayAndNextMovesOnToTheEnd() throws Exception {
        final ReviewActivity review = open(1);
        waitFor(() -> review.pager.getVisibility() == View.VISIBLE);
        assertEquals("文字段子", review.gridTitle.getText().toString());
        assertTrue(server.requests.contains("/2/essay/zone/list/"));
        assertTrue(shown(review).startsWith("新投稿：我妈说"));
        assertTrue(texts(review.pager).contains(shown(review)));
        review.nextView.performClick();
        assertTrue(shown(review).startsWith("新投稿：减肥"));
        review.nextView.performClick();
        review.nextView.performClick();
        // past the last one it asks again, finds nothing new and says so
        waitFor(() -> review.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("文字段子暂时没有新段子", review.emptyTitle.getText().toString());
        // The extra fetch past the end found nothing, so the list keeps its original three essays.
        assertEquals(3, review.essays.size());
    }

    @Test
    public void aCategorySlotPlaysItsAnimationAndLeadsToTheNextEssay() throws Exception {
        final ReviewActivity review = open(1);
        waitFor(() -> review.pager.getVisibility() == View.VISIBLE);
        assertEquals("搞笑", review.itemTitles[0].getText().toString());
        // Each slot's tag holds the value it carries; here the second slot is tagged 2.
        assertEquals(2, review.itemContainers[1].getTag());
        review.itemContainers[1].performClick();
        // The slot click starts the animation at once, while the move to the next essay happens
        // later, hence the waitFor.
        assertNotNull(review.animImage.getAnimation());
        waitFor(() -> review.currentIndex == 1);
        assertEquals(1, review.pager.getCurrentItem());
        // an empty slot does nothing
        review.itemContainers[3].performClick();
        assertEquals(1, review.currentIndex);
    }

    @Test
    public void anotherChannelFromTheGridReloadsTheSameOneOnlyClosesTheGrid() throws Exception {
        final ReviewActivity review = open(1);
        waitFor(() -> review.pager.getVisibility() == View.VISIBLE);
        review.refreshButton.performClick();
        assertEquals(View.VISIBLE, review.gridView.getVisibility());
        // Position 0 is the channel already showing, so the grid closes without reloading.
        pick(review, 0);
        assertEquals(View.GONE, review.gridView.getVisibility());
        assertEquals(View.VISIBLE, review.refreshButton.getVisibility());
        review.refreshButton.performClick();
        pick(review, 1);
        waitFor(() -> "搞笑图片".equals(review.gridTitle.getText().toString()));
        assertEquals(2, EssayApp.getInstance().getReviewChannel().id);
        assertEquals(0, review.currentIndex);
        assertEquals("新投稿：P图失败现场", shown(review));
        // Switching channels replaces the essay list rather than appending, so it holds only the
        // new channel's one essay and the index resets to 0.
        assertEquals(1, review.essays.size());
        // its image opens large
        review.pager.findViewWithTag(review.essays.get(0)).performClick();
        assertTrue(review.bigPictureDialog.isShowing());
    }

    @Test
    public void aNewUserPicksAChannelFromTheGridAndAnEmptyOneSaysSo() throws Exception {
        final ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        assertEquals(View.VISIBLE, review.gridView.getVisibility());
        // Waits until the grid adapter holds all four channels from the config before picking.
        waitFor(() -> review.gridView.getAdapter().getCount() == 4);
        pick(review, 2);
        waitFor(() -> review.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("生活趣事暂时没有新段子", review.emptyTitle.getText().toString());
        pick(review, 0);
        waitFor(() -> review.pager.getVisibility() == View.VISIBLE);
        assertEquals("文字段子", review.gridTitle.getText().toString());
    }

    @Test
    public void offlineOrFailedLoadsSaySoAndRetryLoadsAgain() throws Exception {
        choose(1);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The saved network info is restored later; clearing it before the activity is built makes
        // the first load see no network.
        shadowOf(network).setActiveNetworkInfo(null);
        final ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        assertEquals("网络不可用", review.emptyTitle.getText().toString());
        assertEquals("点击重试", review.retryButton.getText().toString());
        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back but the server stopped, the retry reaches the load-failed state
        // instead of the offline one.
        ApiServer.stop();
        review.retryButton.performClick();
        waitFor(() -> "文字段子加载失败".equals(review.emptyTitle.getText().toString()));
        // A restarted server lets the second retry load the channel's three essays and hide the
        // empty view.
        server = TestSupport.freshServer();
        review.retryButton.performClick();
        waitFor(() -> review.pager.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, review.emptyView.getVisibility());
        assertEquals(3, review.essays.size());
    }
}
