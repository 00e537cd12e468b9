/*
 * Tests AbsStickers through Label and also tests ImeCloseEditText; Label is a subclass whose
 * content box starts at 100 x 50, with a 20 px corner size and scale limits of 0.5 to 3. placed
 * measures, lays out and draws a Label on a 400 x 400 area so that it has a centre to read. touch
 * and twoFingers feed synthetic MotionEvents straight to onTouchEvent, while inside asks
 * isTouchInside with a DOWN event that is never dispatched. The tests cover dragging, a two-finger
 * 45 degree rotation and its hit area, double taps, a corner listener, state saved and restored,
 * and the edit text's IME close and auto-scaled text size.
 */
package com.ss.android.essay.lib.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Parcelable;
import android.os.SystemClock;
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
public class StickersTest {
    private Activity activity;

    /**
     * Supplies only what AbsStickers needs, fixed content size and limits with empty drawing, so
     * every test works from a known 100 x 50 box.
     */
    public static class Label extends AbsStickers {
        public Label(Context context) {
            super(context, null, 0);
            setMinScaleRate(0.5f);
            setMaxScaleRate(3f);
            setCornerSize(20);
        }

        @Override protected float getMiddleRectInitWidth() { return 100; }
        @Override protected float getMiddleRectInitHeight() { return 50; }
        @Override protected void onDrawContent(Canvas canvas) { }
        @Override public void drawWithTransform(Canvas canvas, float x, float y, float scale) { }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The sticker is measured, laid out and drawn once, as on screen, before any test reads its
     * centre.
     */
    private static Label placed(Activity activity) {
        Label label = new Label(activity);
        label.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        label.layout(0, 0, 400, 400);
        label.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return label;
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event with meta state 0; the result is whether onTouchEvent consumed it.
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void twoFingers(View view, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords(), second = new MotionEvent.PointerCoords();
        first.x = x0; first.y = y0; second.x = x1; second.y = y1;
        long now = SystemClock.uptimeMillis();
        // Two pointers with ids 0 and 1. The trailing arguments are meta state 0, x and y
        // precision 1, and device, edge flags, source and flags all 0.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 2, new int[] {0, 1},
                new MotionEvent.PointerCoords[] {first, second}, 0, 1, 1, 0, 0, 0, 0));
    }

    private static boolean inside(AbsStickers sticker, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a hit test: the event goes to isTouchInside and never reaches onTouchEvent.
        return sticker.isTouchInside(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void aDragMovesTheStickerAndEditingShowsIt() {
        Label label = placed(activity);
        PointF start = label.getCenterPointF();
        // A DOWN on the centre puts the sticker into editing before the drag.
        touch(label, MotionEvent.ACTION_DOWN, start.x, start.y);
        assertTrue(label.isEditable());
        // The MOVE of (+50, +30) shifts the centre by exactly that amount, which is checked to
        // 0.01 px after the UP.
        touch(label, MotionEvent.ACTION_MOVE, start.x + 50, start.y + 30);
        touch(label, MotionEvent.ACTION_UP, start.x + 50, start.y + 30);
        assertEquals(start.x + 50, label.getCenterPointF().x, 0.01f);
        assertEquals(start.y + 30, label.getCenterPointF().y, 0.01f);
        // once the finger is up, a touch elsewhere is no longer the sticker's
        assertFalse(inside(label, 2, 2));
    }

    @Test
    public void aRotatedStickerKeepsItsHitAreaOverRepeatedHitTests() {
        Label label = placed(activity);
        PointF c = label.getCenterPointF();
        touch(label, MotionEvent.ACTION_DOWN, c.x - 50, c.y);
        // The second finger goes down as pointer index 1, encoded by shifting 1 into the action's
        // pointer index bits. The two fingers start 100 px apart on a horizontal line.
        twoFingers(label, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x - 50, c.y, c.x + 50, c.y);
        // Both fingers move onto the 45 degree diagonal, each 35.36 * sqrt 2 ≈ 50 px from the
        // centre. Their span stays about 100 px, so the scale stays near 1 while the angle turns
        // 45 degrees.
        twoFingers(label, MotionEvent.ACTION_MOVE, c.x - 35.36f, c.y - 35.36f, c.x + 35.36f, c.y + 35.36f);
        twoFingers(label, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x - 35.36f, c.y - 35.36f, c.x + 35.36f, c.y + 35.36f);
        touch(label, MotionEvent.ACTION_UP, c.x - 35.36f, c.y - 35.36f);
        label.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // 70 px right of the centre lies outside the 100 x 50 content turned by 45 degrees, each time it is asked
        for (int i = 0; i < 3; i++) {
            // Turned back by 45 degrees, the point (+70, 0) sits at about (49.5, -49.5) in the
            // content's axes, which is past the half-height of 25.
            assertFalse("hit test " + i, inside(label, c.x + 70, c.y));
        }
        // The centre is still inside after those repeated tests.
        assertTrue(inside(label, c.x, c.y));
    }

    @Test
    public void twoQuickTapsAreADoubleClickAndCornersHaveTheirListeners() {
        Label label = placed(activity);
        final int[] calls = new int[2];
        // The counters live in an array so that the lambdas can change them.
        label.setDoubleClickListener(() -> calls[0]++);
        label.setRightTopBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        label.setRightTopListener(event -> calls[1]++);
        label.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        PointF center = label.getCenterPointF();
        // Two DOWNs on the centre, close together in time; the second one fires the double click
        // listener once.
        touch(label, MotionEvent.ACTION_DOWN, center.x, center.y);
        touch(label, MotionEvent.ACTION_UP, center.x, center.y);
        touch(label, MotionEvent.ACTION_DOWN, center.x, center.y);
        assertEquals(1, calls[0]);
        // the right-top corner square is centred on the content's right-top corner
        touch(label, MotionEvent.ACTION_DOWN, center.x + 55, center.y - 30);
        assertEquals(1, calls[1]);
        // a touch outside the sticker is not inside
        assertFalse(inside(label, 2, 2));
    }

    @Test
    public void positionSurvivesSaveAndRestore() {
        Label label = placed(activity);
        PointF start = label.getCenterPointF();
        touch(label, MotionEvent.ACTION_DOWN, start.x, start.y);
        // State is saved mid-drag, after the MOVE but before any UP, with the centre moved by
        // (-40, +10).
        touch(label, MotionEvent.ACTION_MOVE, start.x - 40, start.y + 10);
        Parcelable saved = label.onSaveInstanceState();

        Label restored = new Label(activity);
        // The fresh Label is restored before it is measured, and isInitialized is already true;
        // after layout and draw, its centre matches the saved one.
        restored.onRestoreInstanceState(saved);
        assertTrue(restored.isInitialized());
        restored.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        restored.layout(0, 0, 400, 400);
        restored.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(start.x - 40, restored.getCenterPointF().x, 0.01f);
        assertEquals(start.y + 10, restored.getCenterPointF().y, 0.01f);
    }

    @Test
    public void editTextReportsImeCloseAndShrinksLongText() {
        ImeCloseEditText edit = new ImeCloseEditText(activity);
        edit.setLayoutParams(new android.view.ViewGroup.LayoutParams(200, 100));
        final int[] closed = new int[1];
        edit.setImeCloseListener(() -> closed[0]++);
        edit.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 200, 100);
        // Measuring again with up to 300 px of height after the 100 px layout counts as the IME
        // closing, and the listener runs once.
        edit.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(1, closed[0]);

        float initial = edit.getTextSize();
        // With auto scale on, text too long for the 200 px width gets a smaller size, and short
        // text returns to the starting size.
        edit.setTextSizeAutoScale(true);
        edit.setText("a rather long line of sticker text that cannot fit");
        assertTrue(edit.getTextSize() < initial);
        edit.setText("ok");
        assertEquals(initial, edit.getTextSize(), 0.01f);
    }
}
