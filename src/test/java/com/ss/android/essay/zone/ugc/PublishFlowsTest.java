/*
 * Robolectric tests for two publish flows that share names across packages. The unqualified
 * InvisiblePublishActivity and UgcEditImageActivity come from this ugc package. PublishActivity,
 * because it is imported, means the front editor, while the older compose screen is written out as
 * ugc.PublishActivity. The new flow starts at the controller's InvisiblePublishActivity, which
 * opens the front editor; chosen images are uploaded one by one and then posted. The old flow goes
 * from its host through the chooser and image editor to the compose screen and posts to the ugc
 * endpoint. Helpers play the part of launched activities by taking the next started-for-result
 * intent, building that activity and feeding results back, while the server's request log and list
 * endpoint confirm what was sent.
 */
package com.ss.android.essay.zone.ugc;

import static com.ss.android.essay.zone.TestSupport.signIn;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.lib.media.chooser.MediaChooserActivity;
import com.ss.android.essay.lib.media.chooser.MediaItem;
import com.ss.android.essay.lib.media.chooser.MediaSelection;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.ZoneManager;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.ugc.publish.front.PublishActivity;
import com.ss.android.sdk.activity.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PublishFlowsTest {
    private ApiServer server;
    /**
     * A plain activity that serves as the context for ChannelManager and as the parent of the
     * started hosts.
     */
    private Activity app;
    /**
     * The intent most recently launched through open(), kept so a test can send that child's
     * result back to its parent.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        signIn(1001);
        app = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelManager.getInstance(app).fetchConfig();
        // Config loads in the background; channel 4 is the last one the tests need, so they wait
        // for it before any editor opens.
        waitFor(() -> ChannelManager.getInstance(app).getChannel(4) != null);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        opened = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), opened.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, opened).setup().visible().get();
        // Runs the main-looper tasks that the new activity posted during setup, so its views are
        // filled before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the chooser the activity opened with these new images chosen. */
    private void choose(Activity from, String... names) throws Exception {
        // Selections travel through the MediaSelection singleton, so the result is sent with null
        // data after the items are added.
        Intent chooser = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(MediaChooserActivity.class.getName(), chooser.getComponent().getClassName());
        for (String name : names) {
            File file = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file is a real 40x30 PNG, so upload and decode paths get valid image bytes.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaSelection.getInstance().getSelectedItems().add(new MediaItem(file.getPath()));
        }
        shadowOf(from).receiveResult(chooser, Activity.RESULT_OK, null);
    }

    private PublishActivity editor(int channelId) {
        Intent start = new Intent(app, com.ss.android.essay.zone.ugc.publish.controller.InvisiblePublishActivity.class).putExtra("channel_id", channelId);
        // Builds the invisible host with the channel id and returns the editor it launched,
        // recording that editor's intent in opened.
        return open(Robolectric.buildActivity(com.ss.android.essay.zone.ugc.publish.controller.InvisiblePublishActivity.class, start).setup().get(), PublishActivity.class);
    }

    private static void send(Activity editor, String text) {
        ((EditText) editor.findViewById(R.id.publish_content)).setText(text);
        editor.findViewById(R.id.right_button).performClick();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(int button) {
        // Idling afterwards runs whatever the button's listener posted, such as finishing or
        // restarting a request.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's posts (list 52), newest first. */
    private static JSONArray posts(long userId) throws Exception {
        // Reads the user's posts back through list 52 on the server, so assertions check stored
        // posts rather than requests alone.
        return new JSONObject(NetworkUtils.executeGet("http://api.example/2/essay/zone/list/?list_id=52&user_id=" + userId)).getJSONArray("data");
    }

    private int count(String path) {
        // Counts exact path matches in the server's log, so each upload or post adds one.
        return java.util.Collections.frequency(server.requests, path);
    }

    @Test
    public void newFlowSendsTextWithTwoImagesAsTheUsersPost() throws Exception {
        Intent start = new Intent(app, com.ss.android.essay.zone.ugc.publish.controller.InvisiblePublishActivity.class).putExtra("channel_id", 2);
        Activity host = Robolectric.buildActivity(com.ss.android.essay.zone.ugc.publish.controller.InvisiblePublishActivity.class, start).setup().get();
        final PublishActivity editor = open(host, PublishActivity.class);
        Intent editorIntent = opened;
        assertEquals("发表", ((TextView) editor.findViewById(R.id.title)).getText().toString());
        editor.findViewById(R.id.album_button).performClick();
        choose(editor, "a.png", "b.png", "c.png");
        // the preview drops the one shown
        GridView grid = (GridView) editor.findViewById(R.id.pic_grid_view);
        // Cell 2 is the third image; clicking it opens the preview, where it is deleted.
        grid.getAdapter().getView(2, null, grid).performClick();
        Activity preview = open(editor, com.ss.android.essay.zone.ugc.publish.front.PreviewActivity.class);
        // a rotation brings back one preview, not two
        assertEquals(1, ((ViewGroup) Robolectric.buildActivity(com.ss.android.essay.zone.ugc.publish.front.PreviewActivity.class, opened)
                .setup().recreate().get().findViewById(android.R.id.content)).getChildCount());
        preview.findViewById(R.id.preview_delete).performClick();
        preview.findViewById(R.id.preview_done).performClick();
        // The preview's result intent is handed back to the editor by hand, as the real activity
        // stack would do.
        shadowOf(editor).receiveResult(opened, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());
        // After one of three images is dropped, the label shows two out of nine.
        assertEquals("2/9", ((TextView) editor.findViewById(R.id.count_label)).getText().toString());
        send(editor, "两张图");
        waitFor(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // One upload request per remaining image, which is two, before the single post.
        assertEquals(2, count("/2/essay/zone/upload/"));
        JSONObject post = posts(1001).getJSONObject(0);
        assertEquals("两张图", post.getString("content"));
        assertEquals(2, post.getInt("channel_id"));
        assertEquals(2, post.getJSONArray("images").length());
        // When the editor's result comes back cancelled, the invisible host finishes as well.
        shadowOf(host).receiveResult(editorIntent, Activity.RESULT_CANCELED, null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void newFlowKeepsTheDraftWhenLeftAndAsksNothingWhenEmpty() throws Exception {
        PublishActivity editor = editor(3);
        ((EditText) editor.findViewById(R.id.publish_content)).setText("草稿");
        editor.onBackPressed();
        // Confirming on the leave dialog keeps the draft, so the next editor for channel 3 starts
        // with it.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        PublishActivity again = editor(3);
        assertEquals("草稿", ((EditText) again.findViewById(R.id.publish_content)).getText().toString());
        ((EditText) again.findViewById(R.id.publish_content)).setText("");
        again.onBackPressed();
        // With empty text, back finishes at once and shows no dialog, and the stored draft ends up
        // empty.
        assertTrue(again.isFinishing());
        assertEquals("", ((EditText) editor(3).findViewById(R.id.publish_content)).getText().toString());
    }

    @Test
    public void newFlowSignedOutLogsInFirstAndUploadsOnce() throws Exception {
        signIn(0);
        PublishActivity editor = editor(4);
        // a picture given up on in the chooser leaves the login's answer to the editor
        editor.findViewById(R.id.album_button).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        send(editor, "先登录再发");
        // Sending while signed out starts LoginActivity for a result instead of posting.
        Intent login = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The pause gives any background post a chance to appear, so a zero count means the login
        // really gates it.
        Thread.sleep(100);
        assertEquals(0, count("/2/essay/zone/post/"));
        signIn(1002);
        // The login result comes back only after user 1002 is signed in, so the single post is
        // stored under that user.
        shadowOf(editor).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(editor::isFinishing);
        assertEquals(1, count("/2/essay/zone/post/"));
        assertEquals("先登录再发", posts(1002).getJSONObject(0).getString("content"));
    }

    @Test
    public void newFlowRetriesAFailedUploadAndCancels() throws Exception {
        PublishActivity editor = editor(2);
        editor.findViewById(R.id.album_button).performClick();
        choose(editor, "c.png");
        // Every upload now fails with this message, which the editor shows in its retry dialog.
        server.route("/2/essay/zone/upload/", request -> ApiServer.failure("空间不足"));
        send(editor, "重试");
        waitFor(() -> "空间不足".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        // Restoring normal routes before the positive button means the retry's upload succeeds and
        // the post goes through.
        server.reset();
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(editor::isFinishing);
        assertEquals("重试", posts(1001).getJSONObject(0).getString("content"));

        // a cancelled upload posts nothing and tells nothing
        server.requests.clear();
        // The upload handler waits on this latch, for up to three seconds, so the cancel happens
        // while the request is in flight.
        final CountDownLatch release = new CountDownLatch(1);
        server.route("/2/essay/zone/upload/", request -> {
            release.await(3, java.util.concurrent.TimeUnit.SECONDS);
            return ApiServer.success(new JSONObject().put("uri", "x"));
        });
        PublishActivity second = editor(2);
        second.findViewById(R.id.album_button).performClick();
        choose(second, "d.png");
        send(second, "取消");
        waitFor(() -> count("/2/essay/zone/upload/") == 1);
        // The negative button cancels while the upload is held; releasing it afterwards lets the
        // late success arrive.
        click(DialogInterface.BUTTON_NEGATIVE);
        release.countDown();
        // The sleep and idle let the delayed upload response reach the main thread, proving it
        // triggers no post and does not finish the editor.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("/2/essay/zone/post/"));
        assertFalse(second.isFinishing());
    }

    @Test
    public void oldFlowPostsTextWithAnImageToTheOldUrlAfterAVideoPost() throws Exception {
        // The old flow gets an explicit save_dir under external storage for its upload files.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + app.getPackageName() + "/cache/upload/";
        // a video post to a channel of text and videos
        server.findBy("channels", "id", 4).put("post_types", 9);
        // Changing channel 4's post_types only takes effect after a refetch, hence the wait on
        // allowsVideo.
        ChannelManager.getInstance(app).fetchConfig();
        waitFor(() -> ChannelManager.getInstance(app).getChannel(4).allowsVideo());
        Activity videoHost = Robolectric.buildActivity(InvisiblePublishActivity.class,
                new Intent(app, InvisiblePublishActivity.class).putExtra("channel_id", 4).putExtra("save_dir", dir)).setup().get();
        choose(videoHost, "clip.mp4");
        ActivityController<com.ss.android.essay.zone.ugc.PublishActivity> videoCompose = Robolectric.buildActivity(
                com.ss.android.essay.zone.ugc.PublishActivity.class, shadowOf(videoHost).getNextStartedActivityForResult().intent).setup();
        ((EditText) videoCompose.get().findViewById(R.id.compose_edit)).setText("旧版视频投稿");
        videoCompose.get().findViewById(R.id.right_button).performClick();
        waitFor(videoCompose.get()::isFinishing);
        // The video compose screen is torn down fully before the image post starts.
        videoCompose.pause().stop().destroy();
        JSONArray essays = server.data.getJSONArray("essays");
        assertTrue(essays.getJSONObject(essays.length() - 1).has("video_uri"));

        // then an image post to a channel that takes both sends the image alone
        Intent start = new Intent(app, InvisiblePublishActivity.class).putExtra("channel_id", 3).putExtra("save_dir", dir);
        Activity host = Robolectric.buildActivity(InvisiblePublishActivity.class, start).setup().get();
        choose(host, "old.png");
        // The chosen image passes through the edit screen, whose save result is handed back to the
        // host before the compose screen opens.
        Activity edit = open(host, UgcEditImageActivity.class);
        edit.findViewById(R.id.edit_save_button).performClick();
        shadowOf(host).receiveResult(opened, Activity.RESULT_OK, null);
        final Activity compose = open(host, com.ss.android.essay.zone.ugc.PublishActivity.class);
        Intent composeIntent = opened;
        ((EditText) compose.findViewById(R.id.compose_edit)).setText("旧版带图");
        compose.findViewById(R.id.right_button).performClick();
        waitFor(compose::isFinishing);
        // Both old-flow posts, video then image, went to the ugc post path, giving two.
        assertEquals(2, count("/2/essay/zone/ugc/post/"));
        JSONObject post = essays.getJSONObject(essays.length() - 1);
        assertEquals("旧版带图", post.getString("content"));
        assertEquals(1, post.getJSONArray("images").length());
        // The newest stored essay has one image and no video_uri, so nothing from the earlier
        // video post carried over.
        assertFalse(post.has("video_uri"));
        shadowOf(host).receiveResult(composeIntent, Activity.RESULT_OK, null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void oldFlowRefusesShortTextAndAsksBeforeDiscarding() throws Exception {
        Intent start = new Intent(app, InvisiblePublishActivity.class).putExtra("channel_id", 1);
        Activity host = Robolectric.buildActivity(InvisiblePublishActivity.class, start).setup().get();
        Activity compose = open(host, com.ss.android.essay.zone.ugc.PublishActivity.class);
        ((EditText) compose.findViewById(R.id.compose_edit)).setText("哈哈");
        compose.findViewById(R.id.right_button).performClick();
        // "哈哈" is two characters, below the five-character minimum, so sending is refused with a
        // toast.
        assertEquals("内容太短了，至少5个字", ShadowToast.getTextOfLatestToast());
        compose.onBackPressed();
        assertEquals("确定放弃这次编辑吗？", String.valueOf(shadowOf(dialog()).getMessage()));
        // The negative button keeps the screen open; the positive one below discards the edit and
        // leaves an empty draft.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(compose.isFinishing());
        compose.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(compose.isFinishing());
        assertEquals("", ZoneManager.getInstance().getDraftText());
        assertEquals(0, count("/2/essay/zone/ugc/post/"));
    }
}
