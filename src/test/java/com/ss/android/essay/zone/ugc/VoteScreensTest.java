/*
 * Robolectric tests cover the vote review screens: the guide that leads to voting, the pager that
 * sends white and black votes, paging past the end, video playback in a dialog, and the error and
 * retry path. Each test starts from a fresh server, a signed-in user and a bare host activity. The
 * server's data object holds the "essays" the screen loads and the "votes" it records, and the
 * helpers seed the first and count or read the second.
 */
package com.ss.android.essay.zone.ugc;

import static com.ss.android.essay.zone.TestSupport.texts;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.ui.view.MyViewPager;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.adapter.VotePagerAdapter;
import com.ss.android.newmedia.ui.VideoPlayDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VoteScreensTest {
    /**
     * Reassigned in the failed-load test once the server has been stopped and started fresh.
     */
    private ApiServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.signIn(0);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * Starts the vote screen for channel 1 and builds it from the intent the host recorded; the
     * intent is not started for a result.
     */
    private UgcVoteEssayActivity openVotes() {
        UgcVoteEssayActivity.start(host, 1);
        return Robolectric.buildActivity(UgcVoteEssayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Appends count essays with ids from 9300 upwards and create times falling by one each. A
     * count of 2 adds 9300 and 9301, whose content ends in 0 and 1.
     */
    private static void awaitPending(JSONArray essays, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            essays.put(new JSONObject().put("group_id", 9300 + i).put("channel_id", 1).put("user_id", 1002)
                    .put("create_time", 1764000000 - i).put("content", "待审 " + i).put("status", 2));
        }
    }

    /**
     * Gives 0 before the first vote creates the array, so it can be polled from the start.
     */
    private int votes() throws Exception {
        JSONArray votes = server.data.optJSONArray("votes");
        return votes == null ? 0 : votes.length();
    }

    /**
     * Needs at least one recorded vote, since getJSONArray throws when the array is absent.
     */
    private JSONObject lastVote() throws Exception {
        JSONArray votes = server.data.getJSONArray("votes");
        return votes.getJSONObject(votes.length() - 1);
    }

    private static View view(UgcVoteEssayActivity votes, int id) {
        return votes.findViewById(id);
    }

    @Test
    public void guideButtonOpensTheVoteScreenOfItsChannel() {
        UgcVoteGuideActivity.start(host, 2);
        UgcVoteGuideActivity guide = Robolectric.buildActivity(UgcVoteGuideActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(texts(guide.getWindow().getDecorView()).contains("投票审核"));
        guide.findViewById(R.id.go).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(UgcVoteEssayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("channel_id", -1));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void blackAndWhiteVotesReachTheServerAndTheEndLoadsMore() throws Exception {
        awaitPending(server.data.getJSONArray("essays"), 9);
        final UgcVoteEssayActivity votes = openVotes();
        final MyViewPager pager = (MyViewPager) view(votes, R.id.view_pager);
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        final VotePagerAdapter adapter = (VotePagerAdapter) pager.getAdapter();
        // A fresh server holds three pending essays (see the retry test), and nine are added here,
        // making twelve. The first page shows ten, and the next page brings the last two.
        assertEquals(10, adapter.getCount());
        assertTrue(adapter.getEssayItem(0).essay.content.startsWith("新投稿：我妈说"));
        view(votes, R.id.btn_white).performClick();
        waitFor(() -> votes() == 1);
        assertEquals(9201, lastVote().getLong("item_id"));
        assertEquals(VoteTask.VOTE_WHITE, lastVote().getInt("vote"));
        // Each vote advances the pager to the next essay.
        assertEquals(1, pager.getCurrentItem());
        view(votes, R.id.btn_black).performClick();
        waitFor(() -> votes() == 2);
        assertEquals(9202, lastVote().getLong("item_id"));
        assertEquals(VoteTask.VOTE_BLACK, lastVote().getInt("vote"));
        // the title button's sheet votes too
        votes.findViewById(R.id.right_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0).findViewWithTag(VoteTask.VOTE_WHITE).performClick();
        waitFor(() -> votes() == 3);
        assertEquals(9203, lastVote().getLong("item_id"));
        assertFalse(sheet.isShowing());
        // Seven more whites bring the total to ten votes and move the pager to index 10, past the
        // first page, which triggers loading the next page.
        for (int i = 3; i < 10; i++) {
            view(votes, R.id.btn_white).performClick();
        }
        // past the page's end the next page comes
        waitFor(() -> adapter.getCount() == 12);
        assertEquals(10, pager.getCurrentItem());
        assertEquals("待审 7", adapter.getEssayItem(10).essay.content);
        view(votes, R.id.btn_black).performClick();
        view(votes, R.id.btn_black).performClick();
        waitFor(() -> view(votes, R.id.empty_view).getVisibility() == View.VISIBLE);
        // Two blacks on the last two essays make twelve votes, after which nothing is left and the
        // empty view shows.
        assertEquals(12, votes());
    }

    @Test
    public void votedEssaysAreNotOfferedAgainAndRefreshStartsAtTheFirst() throws Exception {
        final UgcVoteEssayActivity votes = openVotes();
        final MyViewPager pager = (MyViewPager) view(votes, R.id.view_pager);
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        view(votes, R.id.btn_white).performClick();
        view(votes, R.id.btn_white).performClick();
        // the third one is a video: a tap on its cover plays its URL in the dialog, which the device knows
        String url = "http://api.example/video/9203.mp4";
        // Registers the URL so the shadow player can prepare it, with a 2000 ms duration and no
        // preparation delay; the listener collects each player created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<ShadowMediaPlayer> devices = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((created, shadow) -> devices.add(shadow));
        VotePagerAdapter adapter = (VotePagerAdapter) pager.getAdapter();
        // The cover view carries the essay item as its tag.
        pager.findViewWithTag(adapter.getEssayItem(2)).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player instanceof VideoPlayDialog && player.isShowing());
        assertTrue(texts(player.getWindow().getDecorView()).contains("猫和黄瓜"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, devices.size());
        assertEquals(DataSource.toDataSource(url), devices.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, devices.get(0).getState());
        // the screen's pause and resume pause and restart it; closing the dialog releases it
        votes.onStop();
        assertEquals(ShadowMediaPlayer.State.PAUSED, devices.get(0).getState());
        votes.onResume();
        assertEquals(ShadowMediaPlayer.State.STARTED, devices.get(0).getState());
        player.dismiss();
        assertEquals(ShadowMediaPlayer.State.END, devices.get(0).getState());
        view(votes, R.id.btn_white).performClick();
        waitFor(() -> view(votes, R.id.empty_view).getVisibility() == View.VISIBLE);
        assertTrue(texts(view(votes, R.id.empty_view)).contains("暂时没有新段子了"));
        waitFor(() -> votes() == 3);
        // Two new essays are seeded, and refresh shows exactly those two from index 0. The three
        // already voted on are not offered again, and the first black vote goes to 9300.
        awaitPending(server.data.getJSONArray("essays"), 2);
        view(votes, R.id.refresh).performClick();
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        view(votes, R.id.btn_black).performClick();
        waitFor(() -> votes() == 4);
        assertEquals(9300, lastVote().getLong("item_id"));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndRetryLoads() throws Exception {
        // With the server stopped the load fails, the error view shows, and the title button is
        // hidden while there is nothing to vote on.
        ApiServer.stop();
        final UgcVoteEssayActivity votes = openVotes();
        waitFor(() -> view(votes, R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, votes.findViewById(R.id.right_button).getVisibility());
        // After a fresh server is started, retry reloads and shows the three essays it holds.
        server = TestSupport.freshServer();
        view(votes, R.id.retry_view).performClick();
        waitFor(() -> view(votes, R.id.content_view).getVisibility() == View.VISIBLE);
        assertEquals(3, ((MyViewPager) view(votes, R.id.view_pager)).getAdapter().getCount());
    }
}
