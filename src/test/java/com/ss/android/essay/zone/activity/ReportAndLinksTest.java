/*
 * Robolectric tests for the report form and for the deep-link entry activity, run against a fresh
 * ApiServer with TestSupport signed in as user 1002. The report test feeds the server's first
 * option group to EssayReportActivity as JSON. It then checks each validation toast, that nothing
 * reaches the report endpoint until the extra text is filled in, and the exact record the server
 * stores. The link test sends each URI through open(), which checks routing, finishing and the
 * new-task flag, and then inspects the intent that open() returns.
 */
package com.ss.android.essay.zone.activity;

import static com.ss.android.essay.zone.TestSupport.texts;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReportAndLinksTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps "reports" empty, so getJSONObject(0) below is the report
        // this test sent.
        server = TestSupport.freshServer();
        TestSupport.signIn(1002);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void theReportFormSendsTheReasonsAndOtherTextAndRefusesAnEmptyOther() throws Exception {
        // The choices come from server data, so the four labels asserted next depend on the first
        // report_options entry.
        String options = server.data.getJSONArray("report_options").getJSONObject(0).getJSONArray("options").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EssayReportActivity.class)
                .putExtra("bundle_item_id", 9001L).putExtra("report_options_json", options);
        final EssayReportActivity report = Robolectric.buildActivity(EssayReportActivity.class, intent).setup().visible().get();
        ViewGroup choices = (ViewGroup) report.findViewById(R.id.report_options);
        assertEquals("[色情低俗, 政治敏感, 广告, 其他]", texts(choices).toString());
        View submit = report.findViewById(R.id.report_submit);
        // the options and the submit button are on the screen, below the title bar
        assertTrue(choices.getGlobalVisibleRect(new Rect()) && submit.getGlobalVisibleRect(new Rect()));
        submit.performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        // Picks the third choice and then the last one; only the last reveals inputView, and the
        // pair becomes report_type "3,0" below.
        choices.getChildAt(2).performClick();
        choices.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, report.inputView.getVisibility());
        submit.performClick();
        assertEquals("请填写其他原因", ShadowToast.getTextOfLatestToast());
        // requests records every path the server saw, so this proves that the empty-text refusal
        // stayed local.
        assertFalse(server.requests.contains("/2/essay/zone/item/report/"));

        report.inputView.setText("刷屏");
        submit.performClick();
        // Submission completes off the test thread, so the test polls until the activity finishes
        // instead of asserting at once.
        waitFor(() -> report.isFinishing());
        assertEquals("举报成功，感谢你的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.data.getJSONArray("reports").getJSONObject(0);
        // Comparing the whole JSON string pins the field set, the field order and the signed-in
        // user id.
        assertEquals("{\"group_id\":9001,\"user_id\":1002,\"report_type\":\"3,0\",\"text\":\"刷屏\"}", sent.toString());
    }

    /**
     * Resolves a VIEW intent for the link, requires AdsAppActivity to handle it, finish at once
     * and start its target in a new task, and returns that started intent.
     */
    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        assertEquals(AdsAppActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        Activity ads = Robolectric.buildActivity(AdsAppActivity.class, view).setup().get();
        assertTrue(ads.isFinishing());
        Intent next = shadowOf(ads).getNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }

    @Test
    public void eachDeepLinkHostOpensItsScreenAndABadIdTheLaunchIntent() {
        Intent detail = open("essayzone://detail?groupid=9001");
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("detail_mode", 0));
        assertEquals(9001, detail.getLongExtra("item_id", 0));
        assertEquals(9002, open("essayzone://comments?groupid=9002").getLongExtra("item_id", 0));
        Intent bar = open("essayzone://bar?id=2");
        assertEquals("com.ss.android.essay.zone.activity.ChannelActivity", bar.getComponent().getClassName());
        assertEquals(2, bar.getIntExtra("channel_id", -1));
        // A zero groupid, a non-numeric id and a missing id each fall back to SplashActivity
        // rather than a content screen.
        for (String bad : new String[] {"essayzone://detail?groupid=0", "essayzone://bar?id=x", "essayzone://bar"}) {
            assertEquals(SplashActivity.class.getName(), open(bad).getComponent().getClassName());
        }
    }
}
