/*
 * Drives the media chooser end to end under Robolectric. putMedia inserts MediaStore rows and
 * creates the files at the DATA paths the resolver assigns. chooser fires MediaChooserLauncher
 * from a host FragmentActivity and builds MediaChooserActivity from the intent it started.
 * selectedPaths reads the MediaSelection singleton, which the chooser and
 * LocalImagePreviewActivity share and which still holds the choice after the activity has
 * finished. Each test clicks grid cells, check boxes or done views, then checks result codes,
 * toasts, counter labels and the chosen paths.
 */
package com.ss.android.essay.lib.media.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.android.essaybase.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaChooserTest {

    /** Puts the files into MediaStore under uri, the last one newest; returns them newest first. */
    private static List<String> putMedia(Uri uri, String... names) throws Exception {
        List<String> paths = new ArrayList<String>();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < names.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, names[i]);
            Uri item = resolver.insert(uri, values);
            // The resolver chooses each row's file path, so it is read back from the DATA column;
            // mkdirs and createNewFile then put an empty file there.
            Cursor cursor = resolver.query(item, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            cursor.close();
            file.getParentFile().mkdirs();
            file.createNewFile();
            // Prepending reverses the order: names a, b, c give [c, b, a].
            paths.add(0, file.getPath());
        }
        return paths;
    }

    private static Activity chooser(int mediaType, int selectType, int max) {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments after 2101 are passed as mediaType, selectType and max. Under Robolectric
        // the launch is only recorded, so the test takes the next started intent from the host's
        // shadow and builds the activity by hand.
        MediaChooserLauncher.start(host, null, 2101, mediaType, selectType, max);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(MediaChooserActivity.class, intent).setup().visible().get();
        // Runs work posted to the main looper during setup before any test reads the chooser's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }

    private static String selectedPaths() {
        List<String> paths = new ArrayList<String>();
        for (MediaItem item : MediaSelection.getInstance().getSelectedItems()) {
            paths.add(item.getPath());
        }
        // Returned as a string so it compares directly with List.toString of the expected paths,
        // order included.
        return paths.toString();
    }

    @Test
    public void choosesImagesUpToTheMaximumAndReturnsThem() throws Exception {
        List<String> paths = putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "b.jpg", "c.jpg");
        Activity chooser = chooser(6, 1, 2);
        GridView grid = (GridView) chooser.findViewById(R.id.media_grid);
        assertEquals(3, grid.getAdapter().getCount());
        TextView done = (TextView) chooser.findViewById(R.id.media_done);
        assertEquals("完成(0/2)", done.getText().toString());
        done.performClick();
        // With max 2 the counter reads (0/2); done with nothing selected leaves the chooser
        // running.
        assertTrue("nothing chosen yet", !chooser.isFinishing());

        // The third check would exceed max 2, so it is refused with a toast, leaving c and b
        // selected.
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(R.id.media_check).performClick();
        }
        assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", done.getText().toString());
        // Unchecking child 0 (c) frees a slot that child 2 (a) then takes, so the selection is b
        // then a, which is paths 1 and 2 in that order.
        grid.getChildAt(0).findViewById(R.id.media_check).performClick();
        grid.getChildAt(2).findViewById(R.id.media_check).performClick();
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(List.of(paths.get(1), paths.get(2)).toString(), selectedPaths());
    }

    @Test
    public void aTapPicksTheOneVideo() throws Exception {
        List<String> paths = putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "a.mp4", "b.mp4");
        Activity chooser = chooser(5, 0, 1);
        GridView grid = (GridView) chooser.findViewById(R.id.media_grid);
        assertEquals(View.GONE, chooser.findViewById(R.id.media_bar).getVisibility());
        // With these arguments the bottom bar is gone and a grid tap ends the chooser at once;
        // position 1 is a.mp4, the older file, which is paths.get(1).
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(List.of(paths.get(1)).toString(), selectedPaths());
    }

    @Test
    public void previewTogglesTheShownImageUpToTheMaximum() throws Exception {
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "b.jpg", "c.jpg");
        Activity chooser = chooser(6, 1, 1);
        GridView grid = (GridView) chooser.findViewById(R.id.media_grid);
        // With these arguments a grid tap does not select; it starts the preview for result, with
        // entry_index set to the tapped position.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("entry_index", -1));

        // a rotation brings back one preview, not two
        Activity preview = Robolectric.buildActivity(LocalImagePreviewActivity.class, intent).setup().visible().recreate().get();
        assertEquals(1, ((ViewGroup) preview.findViewById(android.R.id.content)).getChildCount());
        TextView index = (TextView) preview.findViewById(R.id.preview_index);
        TextView check = (TextView) preview.findViewById(R.id.preview_check);
        // The index label is one-based, so entry 1 of 3 shows 2/3.
        assertEquals("2/3", index.getText().toString());
        check.performClick();
        assertEquals("已选", check.getText().toString());
        ((ViewPager) preview.findViewById(R.id.preview_pager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        // Page 2 holds a.jpg. Because b already takes the one slot, the check is refused, the
        // label stays unselected and a toast shows.
        check.performClick();
        assertEquals("选择", check.getText().toString());
        assertEquals("最多只能选择1个", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.preview_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // the preview's done ends the chooser with what it selected
        shadowOf(chooser).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(1, MediaSelection.getInstance().getSelectedItems().size());
        // The stored file name is the one the resolver chose, so only the part the test can rely
        // on is matched.
        assertTrue(selectedPaths().contains("/b-"));
    }
}
