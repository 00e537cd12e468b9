/*
 * Robolectric tests of two flows. In the first, the text editor is opened through
 * TextEditorActivity.start and returns its result. In the second, a video is recorded in
 * VideoRecordActivity, previewed in VideoPreviewActivity, then handed back or retaken.
 * RecorderDevice shadows MediaRecorder so that stop leaves a real file and registers it with
 * ShadowMediaPlayer as 2000 ms long, which lets the preview play it.
 */
package com.ss.android.essay.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.essay.lib.fragment.VideoPreviewFragment;
import com.ss.android.essay.lib.stickers.TextEditorActivity;
import com.ss.android.essaybase.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextAndVideoScreensTest {

    /** The recorder device: stopping leaves a file that the player knows as a 2 s video. */
    @Implements(MediaRecorder.class)
    public static class RecorderDevice extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            super.stop();
            // A few bytes are written so that the output exists as a file, which the test checks
            // with isFile.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Registers the output path with the shadow player with a 2000 ms duration, so the
            // preview can play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
    }

    @Test
    public void textEditorReturnsItsTextAndIndexAndClosesWithoutAnIndex() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The initial text, Color.RED and the trailing 3 are what the asserts look for: the
        // field's text, its colour and the index the result carries back.
        TextEditorActivity.start(host, null, 7, "旧的", true, 0, Color.RED, 30, 3);
        // The intent that start produced is used to build the editor.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, intent).setup().visible();
        EditText input = (EditText) controller.get().findViewById(R.id.text_editor_input);
        assertEquals("旧的", input.getText().toString());
        assertEquals(Color.RED, input.getCurrentTextColor());
        // typing more lines lays the field out again without ending the editor
        input.setText("新的\n文字");
        // a rotation keeps what was typed
        Activity editor = controller.recreate().get();
        input = (EditText) editor.findViewById(R.id.text_editor_input);
        assertEquals("新的\n文字", input.getText().toString());
        // Lets the posted work after the text change run; the editor must still be open after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.text_editor_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("新的\n文字", shadowOf(editor).getResultIntent().getStringExtra("text_editor_constants_extra_text"));
        assertEquals(3, shadowOf(editor).getResultIntent().getIntExtra("text_editor_constants_extra_index", -1));

        // An intent with text but no index makes the editor finish at once with RESULT_CANCELED.
        Intent noIndex = new Intent(host, TextEditorActivity.class).putExtra("text_editor_constants_extra_text", "x");
        Activity closed = Robolectric.buildActivity(TextEditorActivity.class, noIndex).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    @Config(shadows = RecorderDevice.class)
    public void aRecordingEndsInAFileThatThePreviewPlaysAndHandsBack() {
        Activity recorder = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        TextView button = (TextView) recorder.findViewById(R.id.record_button);
        // The label changes to the stop text while recording and back after the second click.
        button.performClick();
        assertEquals("停止", button.getText().toString());
        // 3 s of main-looper time pass, so the reported duration is at least 3000 ms, though the
        // player knows the file as 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        button.performClick();
        assertEquals("录制", button.getText().toString());

        // Stopping starts the preview for a result, with the file path and duration as extras.
        Intent previewIntent = shadowOf(recorder).getNextStartedActivityForResult().intent;
        File video = new File(previewIntent.getStringExtra("output_file"));
        assertTrue(video.isFile());
        assertTrue(previewIntent.getLongExtra("output_duration", 0) >= 3000);

        FragmentActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup().get();
        VideoPreviewFragment playing = (VideoPreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The preview plays at once; tapping the video pauses it, and the use button sets
        // RESULT_OK.
        assertTrue(playing.isPlaying());
        preview.findViewById(R.id.video_view).performClick();
        assertFalse(playing.isPlaying());
        preview.findViewById(R.id.video_use).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // Handing the preview's result to the recorder makes it finish with the same file path.
        shadowOf(recorder).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(recorder.isFinishing());
        assertEquals(video.getPath(), shadowOf(recorder).getResultIntent().getStringExtra("output_file"));

        // retaking throws the recorded file away
        Activity again = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup().get();
        // A second preview is built from the same intent, for the file already recorded.
        again.findViewById(R.id.video_retake).performClick();
        assertTrue(again.isFinishing());
        assertFalse(video.exists());
    }
}
