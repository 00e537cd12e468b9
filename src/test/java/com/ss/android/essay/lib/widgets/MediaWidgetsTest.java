/*
 * Checks several custom views by their measured sizes, drawn pixels and touch results. layout
 * measures a view at exact sizes and lays it out at the origin. filledWidth draws the view into a
 * bitmap and counts how many pixels of the top row, from the left, are not fully zero; for a bar
 * drawn from the left edge, this is its filled length. The tests cover ZoomRotateImageView's fit
 * and crop, height from a ratio in three views, three progress bars, TextViewFixTouchConsume with
 * ClickableMovementMethod, and DirectionVerticalSeekBar.
 */
package com.ss.android.essay.lib.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static int filledWidth(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int filled = 0;
        // Stops at the first pixel equal to 0, which is transparent black; a full row returns the
        // bitmap width.
        while (filled < bitmap.getWidth() && bitmap.getPixel(filled, 0) != 0) {
            filled++;
        }
        return filled;
    }

    @Test
    public void zoomRotateImageViewFitsTheWidthAndCropsWhatShows() {
        ZoomRotateImageView view = new ZoomRotateImageView(activity, null);
        // A 400 x 800 bitmap in a 200 x 300 view is scaled by 200 / 400 = 0.5 to fit the width,
        // giving 200 x 400. That is taller than the view, so the crop is the visible 200 x 300 and
        // the image rect's bottom is at 300.
        view.setImageBitmap(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        layout(view, 200, 300);
        assertEquals(0.5f, view.getScale(), 0.0001f);
        Bitmap crop = view.getCurrentRotateBitmap();
        assertEquals(200, crop.getWidth());
        assertEquals(300, crop.getHeight());
        assertEquals(300f, view.getRotateImageRect().bottom, 0.5f);
    }

    @Test
    public void surfacesTakeTheirHeightFromTheRatio() {
        CameraPreview preview = new CameraPreview(activity, null);
        preview.setDesiredRatio(1.5);
        // A height spec of 0 is UNSPECIFIED, so the height comes from the width: 100 * 1.5 = 150.
        preview.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), 0);
        assertEquals(150, preview.getMeasuredHeight());
        VideoPlayView play = new VideoPlayView(activity, null);
        play.setVideoSize(640, 480);
        // The height follows the video's aspect: 720 * 480 / 640 = 540.
        play.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        assertEquals(540, play.getMeasuredHeight());
        com.etsy.android.grid.DynamicHeightImageView image = new com.etsy.android.grid.DynamicHeightImageView(activity);
        image.setHeightRatio(0.5);
        // Here 401 * 0.5 = 200.5, and the expected 200 shows that the fraction is dropped, not
        // rounded up.
        image.measure(View.MeasureSpec.makeMeasureSpec(401, View.MeasureSpec.EXACTLY), 0);
        assertEquals(200, image.getMeasuredHeight());
    }

    @Test
    public void progressBarsFillByTime() throws Exception {
        VideoRecordProgressView record = new VideoRecordProgressView(activity, null);
        layout(record, 440, 4);
        // A time of 5500 fills 220 of the 440 px, which is half the bar.
        record.setTime(5500);
        assertEquals(220, filledWidth(record));

        CompressProgressView compress = new CompressProgressView(activity, null);
        layout(compress, 100, 4);
        // Before finish the bar is short of the full 100 px; finish fills it.
        assertTrue(filledWidth(compress) < 100);
        compress.finish();
        assertEquals(100, filledWidth(compress));

        VideoPreviewProgress preview = new VideoPreviewProgress(activity, null);
        layout(preview, 1000, 4);
        // With 1000 ms spread over 1000 px, each millisecond is one pixel, so after 100 ms at
        // least 90 px are expected. The test sleeps on the real clock without running the looper,
        // so the width comes from elapsed time at draw.
        preview.setMaxTime(1000);
        preview.startProgress();
        Thread.sleep(100);
        int running = filledWidth(preview);
        assertTrue(running >= 90);
        preview.pauseProgress();
        // This draws at the moment of pausing, before the 200 ms wait. Had the bar kept running it
        // would have grown by about 200 px, so growth of less than 100 shows that it held.
        filledWidth(preview);
        Thread.sleep(200);
        int paused = filledWidth(preview);
        assertTrue("paused at " + paused + " after " + running, paused < running + 100);
        preview.stopProgress(false);
        // stopProgress(false) leaves the whole 1000 px filled.
        assertEquals(1000, filledWidth(preview));
    }

    @Test
    public void aTapOnALinkFiresItAndIsConsumedElsewhereNot() {
        TextViewFixTouchConsume text = new TextViewFixTouchConsume(activity);
        final int[] clicks = new int[1];
        SpannableString content = new SpannableString("link and the rest of the line");
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks[0]++;
            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(content);
        // The span covers the word link, chars 0 to 4.
        text.setMovementMethod(ClickableMovementMethod.getInstance());
        text.setLayoutParams(new android.view.ViewGroup.LayoutParams(300, 40));
        layout(text, 300, 40);
        assertTrue(tap(text, 2));
        assertEquals(1, clicks[0]);
        // x = 200 lies past the link on the same line, so there is no click and the touch is not
        // consumed.
        assertFalse(tap(text, 200));
        assertEquals(1, clicks[0]);
    }

    private static boolean tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        boolean down = view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        boolean up = view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
        // True only if both the DOWN and the UP, 10 ms apart at y = 5 on the first line, were
        // consumed.
        return down && up;
    }

    @Test
    public void verticalSeekBarTakesProgressFromTheTouchHeight() {
        DirectionVerticalSeekBar bar = new DirectionVerticalSeekBar(activity, null);
        bar.setMax(100);
        layout(bar, 40, 200);
        long now = SystemClock.uptimeMillis();
        // The bar runs bottom to top over its 200 px height with max 100: y = 0 gives 100, y = 200
        // gives 0, and y = 100 gives about 50, with 2 of slack.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 0, 0));
        assertEquals(100, bar.getProgress());
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 200, 0));
        assertEquals(0, bar.getProgress());
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 100, 0));
        assertTrue(Math.abs(bar.getProgress() - 50) <= 2);
        assertEquals(AlignState.TOP, bar.getAlignState());
    }
}
