/*
 * Robolectric tests drive the image screens of the publish flow: adding text to a picture,
 * rotating it, and picking an online image. Both the front-package screens and the same-named
 * classes in this package are covered. Each test writes a source PNG into the app's cache
 * directory and starts a screen from a bare host activity. It then checks the result code and the
 * decoded size of the file saved under the requested name. setUp gives every test a fresh server
 * and host, and tearDown settles pending work before the next test.
 */
package com.ss.android.essay.zone.ugc;

import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.android.essay.lib.settings.LibSettings;
import com.ss.android.essay.lib.stickers.TextStickers;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.activity.MainActivity;
import com.ss.android.essay.zone.data.ChannelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UgcImageScreensTest {
    private ApiServer server;
    /**
     * Cache directory used both for the source picture and as the save directory handed to each
     * screen, so saved files are looked up here.
     */
    private String dir;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        // A plain FragmentActivity whose shadow records the intents that the screens' static
        // starters fire, which next() then reads back.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * Every call writes the same file name, so each new source overwrites the last. A fresh
     * ARGB_8888 bitmap has every pixel zero, so the picture holds no light pixels, and textPixels
     * later counts only what the screen drew on it.
     */
    private String image(int width, int height) throws Exception {
        File file = new File(dir, "source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Only the header is decoded (inJustDecodeBounds), so no pixels are allocated; a 400 by 100
     * file gives "400x100".
     */
    private static String size(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth + "x" + options.outHeight;
    }

    /**
     * Consumes the intent the host last started for a result, so a start call must have just run
     * on the host. visible() gives the views laid-out sizes, which addText needs to draw the
     * layers, and the idle runs work the screen posted during creation.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Text from the text editor onto the edit screen's picture, which the screen then draws. */
    private static void addText(FragmentActivity edit, String text) {
        edit.findViewById(R.id.edit_text_button).performClick();
        Intent textIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Feeds the editor's answer back as if that screen had returned RESULT_OK with the text
        // extra.
        shadowOf(edit).receiveResult(textIntent, Activity.RESULT_OK, new Intent().putExtra("text_editor_constants_extra_text", text));
        // Lets the main looper run the delayed work that places the sticker before the layers are
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View layers = edit.findViewById(R.id.edit_layers);
        // Drawing into an offscreen canvas runs the layers' draw pass; the layer view must already
        // be laid out, since a zero-sized bitmap cannot be created.
        layers.draw(new Canvas(Bitmap.createBitmap(layers.getWidth(), layers.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The light pixels of a saved file: the white text on the black picture. */
    private static int textPixels(File file) {
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        int count = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                // White text has red 255 and the black picture red 0, so the red channel alone
                // separates them; a 400 by 100 file means 40000 reads.
                count += Color.red(saved.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editScreensSaveTextOnTheImageToTheNamedFile() throws Exception {
        com.ss.android.essay.zone.ugc.publish.front.UgcEditImageActivity.start(host, null, dir, "edited.jpg", image(400, 100), false, 5);
        FragmentActivity edit = next(com.ss.android.essay.zone.ugc.publish.front.UgcEditImageActivity.class);
        // The text ends in a space, and the sticker check below expects it without one, so the
        // screen trims the editor's text.
        addText(edit, "配字 ");
        TextStickers sticker = (TextStickers) edit.findViewById(R.id.edit_sticker);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertEquals("配字", sticker.getText());

        // a tap on the image shows it full screen; back brings the bars back
        edit.findViewById(R.id.edit_image).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.common_top_bar).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.edit_controls).getVisibility());
        edit.onBackPressed();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.common_top_bar).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_controls).getVisibility());

        // the sticker starts on the landscape picture, so the saved file holds the text
        edit.findViewById(R.id.edit_save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The saved file keeps the source's 400 by 100 size rather than the size of the view it
        // was edited in.
        assertEquals("400x100", size(new File(dir, "edited.jpg")));
        assertTrue(textPixels(new File(dir, "edited.jpg")) > 0);

        // the old screen, in the layout it shares with the main tabs, with a portrait picture
        UgcEditImageActivity.launch(host, null, dir, "old.jpg", image(180, 320), false, 6);
        FragmentActivity old = next(UgcEditImageActivity.class);
        assertTrue(old.findViewById(R.id.common_top_bar).isShown());
        // The top bar is shown on this screen but not on MainActivity, so the shared layout's bar
        // visibility is set per screen.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.common_top_bar).isShown());
        addText(old, "配字");
        old.findViewById(R.id.edit_save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
        assertEquals("180x320", size(new File(dir, "old.jpg")));
        assertTrue(textPixels(new File(dir, "old.jpg")) > 0);
    }

    @Test
    public void editScreensRefuseMissingExtrasAndGifs() throws Exception {
        // The intent carries a source and a directory but no "save_name", so the screen finishes
        // during setup, cancels, and shows a toast.
        Intent noName = new Intent(host, UgcEditImageActivity.class).putExtra("bitmap_path", image(4, 4)).putExtra("save_dir", dir);
        Activity refused = Robolectric.buildActivity(UgcEditImageActivity.class, noName).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // A copy of the refused intent, now with a name and the GIF flag, is pointed at the front
        // screen, which still finishes during setup.
        Intent gif = new Intent(noName).putExtra("save_name", "a.gif").putExtra("is_gif", true)
                .setClass(host, com.ss.android.essay.zone.ugc.publish.front.UgcEditImageActivity.class);
        assertTrue(Robolectric.buildActivity(com.ss.android.essay.zone.ugc.publish.front.UgcEditImageActivity.class, gif).setup().get().isFinishing());
    }

    @Test
    public void fontPageListsTheServersFontsAndTakesTheOneDownloaded() throws Exception {
        com.ss.android.essay.zone.ugc.publish.front.UgcEditImageActivity.start(host, null, dir, "f.jpg", image(8, 8), false, 5);
        FragmentActivity edit = next(com.ss.android.essay.zone.ugc.publish.front.UgcEditImageActivity.class);
        edit.findViewById(R.id.tab_font_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the font page is open its tab view turns invisible, and opening it clears the font
        // hint flag in LibSettings.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.tab_font_view).getVisibility());
        assertFalse(LibSettings.getInstance().shouldShowFontHint());
        final GridView fonts = (GridView) edit.getSupportFragmentManager().findFragmentByTag("download_font_frag_tag").getView().findViewById(R.id.media_grid);
        // The list comes from the server, so the test polls until its three entries have arrived.
        waitFor(() -> fonts.getAdapter().getCount() == 3);
        assertEquals("卡通体  下载", fonts.getAdapter().getItem(1));
        // Item 1's label changes from the download form to the in-use form only after the download
        // lands at a path ending in fonts/1.ttf.
        fonts.performItemClick(null, 1, 1);
        waitFor(() -> LibSettings.getInstance().getFontPath().endsWith("fonts/1.ttf"));
        assertEquals("卡通体  使用中", fonts.getAdapter().getItem(1));
        // Back closes the font page and shows the tab view again.
        edit.onBackPressed();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tab_font_view).getVisibility());
    }

    @Test
    public void rotateWritesTheTurnedImage() throws Exception {
        Intent intent = new Intent(host, UgcRotateImageActivity.class).putExtra("bitmap_path", image(60, 40))
                .putExtra("save_dir", dir).putExtra("save_name", "turned.jpg");
        UgcRotateImageActivity rotate = Robolectric.buildActivity(UgcRotateImageActivity.class, intent).setup().visible().get();
        // Right adds 90, giving 90. The first left gives 0, and the second wraps to 270 instead of
        // going negative, so rotation stays in 0 to 359.
        rotate.findViewById(R.id.rotate_right).performClick();
        assertEquals(90, rotate.rotation);
        rotate.findViewById(R.id.rotate_left).performClick();
        rotate.findViewById(R.id.rotate_left).performClick();
        assertEquals(270, rotate.rotation);
        rotate.findViewById(R.id.rotate_confirm).performClick();
        // Saving finishes the screen asynchronously, so the test polls instead of asserting right
        // away.
        waitFor(rotate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rotate).getResultCode());
        // A 270 degree turn swaps the sides, so the 60 by 40 source is saved as 40 by 60.
        assertEquals("40x60", size(new File(dir, "turned.jpg")));

        // The same intent without a name is refused during setup, just like the edit screen.
        intent.removeExtra("save_name");
        Activity refused = Robolectric.buildActivity(UgcRotateImageActivity.class, intent).setup().get();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void selectOnlineSavesTheChosenImageOfTheChannelList() throws Exception {
        // The channel list is fetched asynchronously; waiting until channel 4 exists ensures the
        // screen can show channel names.
        ChannelManager.getInstance(host).fetchConfig();
        waitFor(() -> ChannelManager.getInstance(host).getChannel(4) != null);
        com.ss.android.essay.zone.ugc.publish.front.UgcSelectOnlineActivity.start(host, null, 2, dir, "online.jpg", 8);
        FragmentActivity select = next(com.ss.android.essay.zone.ugc.publish.front.UgcSelectOnlineActivity.class);
        final GridView grid = (GridView) select.findViewById(R.id.media_grid);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals("全部频道", ((TextView) select.findViewById(R.id.top_bar_title_txt)).getText().toString());
        // Confirm stays disabled until an image is chosen and fetched, which is why the test polls
        // for it after the click.
        assertFalse(select.findViewById(R.id.btn_right).isEnabled());
        grid.performItemClick(null, 1, 1);
        waitFor(() -> select.findViewById(R.id.btn_right).isEnabled());
        select.findViewById(R.id.btn_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("64x64", size(new File(dir, "online.jpg")));

        // another channel lists only its own images (category level 8)
        ((com.ss.android.essay.zone.ugc.publish.front.UgcSelectOnlineActivity) select).onChannelSelected(4);
        assertEquals("萌宠", ((TextView) select.findViewById(R.id.top_bar_title_txt)).getText().toString());
        assertFalse(select.findViewById(R.id.btn_right).isEnabled());
        waitFor(() -> grid.getAdapter().getCount() == 1);

        // the old screen takes its image the same way
        UgcSelectOnlineActivity.start(host, null, 2, dir, "old_online.jpg", 9);
        final UgcSelectOnlineActivity old = next(UgcSelectOnlineActivity.class);
        final GridView oldGrid = (GridView) old.findViewById(R.id.media_grid);
        waitFor(() -> oldGrid.getAdapter().getCount() == 4);
        // the picker covers the list while it is open and uncovers it when it closes
        for (int visibility : new int[] {View.VISIBLE, View.INVISIBLE}) {
            old.findViewById(R.id.channel_name).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(visibility, old.findViewById(R.id.overlay).getVisibility());
            assertEquals(visibility, old.findViewById(R.id.picker_container).getVisibility());
            // the channel's name keeps a line's room above its mark in the bar
            TextView name = (TextView) old.findViewById(R.id.channel_name);
            // In both states, the name's text area, meaning its height minus the compound
            // paddings, must fit at least one full line.
            assertTrue(name.getHeight() - name.getCompoundPaddingTop() - name.getCompoundPaddingBottom() >= name.getLineHeight());
        }
        // a finger's tap on the first image, under where the picker was
        View first = oldGrid.getChildAt(0);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A real down and up through the decor view, rather than performItemClick, proves the
        // closed picker no longer takes touches over the grid. The point is the centre of the
        // first cell in window coordinates.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            old.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + first.getWidth() / 2f, at[1] + first.getHeight() / 2f, 0));
        }
        // On this screen the confirm control is first_tab, which is enabled once the chosen image
        // is ready.
        waitFor(() -> old.findViewById(R.id.first_tab).isEnabled());
        old.findViewById(R.id.first_tab).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
        assertEquals("64x64", size(new File(dir, "old_online.jpg")));
    }
}
