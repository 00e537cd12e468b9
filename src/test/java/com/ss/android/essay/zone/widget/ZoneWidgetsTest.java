/*
 * Robolectric tests for five of the zone's custom widgets, one test each: an EditText that reports
 * layout passes, a TextView that centres its left drawable together with its text, a scroll view
 * with a scroll listener, a grid that sizes itself to all its rows, and ScrollContainer's
 * drag-to-close touch handling. Four tests attach the widget as the activity's content through
 * show, then drive it and read back listener calls, layout params or scroll positions. NATIVE
 * graphics mode makes drawing land in real bitmap pixels, which the drawable test reads.
 */
package com.ss.android.essay.zone.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoneWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idling the main looper runs the queued layout pass, so the view has been measured and placed
     * before the caller asserts.
     */
    private void show(View view, int width, int height) {
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editTextTellsItsListenerWhenItsLayoutChanges() {
        LayoutListenerEditText edit = new LayoutListenerEditText(activity);
        final List<Boolean> calls = new ArrayList<Boolean>();
        edit.setOnLayoutListener(calls::add);
        // The first layout of the shown view produces exactly one call, carrying true.
        show(edit, 200, 80);
        assertEquals("[true]", calls.toString());
        // A second pass that keeps the same bounds must not call the listener again, so the list
        // stays at one entry.
        edit.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
    }

    @Test
    public void leftDrawableAndTextAreCentredTogether() {
        LeftDrawableCenterTextView text = new LeftDrawableCenterTextView(activity);
        ColorDrawable icon = new ColorDrawable(Color.RED);
        icon.setBounds(0, 0, 20, 20);
        text.setCompoundDrawables(icon, null, null, null);
        text.setCompoundDrawablePadding(0);
        // Measured and laid out by hand at 100 x 20 rather than through show, so the pixel
        // positions read below are fixed.
        text.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 100, 20);
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        // an empty text leaves a 20 px body, shifted to 40..60
        assertEquals(255, Color.red(bitmap.getPixel(50, 10)));
        // Pixel 5 lies left of the icon; nothing else draws there, so it stays fully transparent.
        assertEquals(0, bitmap.getPixel(5, 10));
    }

    @Test
    public void horizontalScrollIsReportedToTheListener() {
        ListenerScrollView scroll = new ListenerScrollView(activity);
        View wide = new View(activity);
        wide.setMinimumWidth(1000);
        // A 1000 px child inside a 100 px viewport allows up to 900 px of horizontal scroll, so
        // 300 is within range and is not clamped.
        scroll.addView(wide, new ViewGroup.LayoutParams(1000, 50));
        final List<String> calls = new ArrayList<String>();
        scroll.setScrollViewListener((v, l, t, oldl, oldt) -> calls.add(l + " from " + oldl));
        show(scroll, 100, 50);
        scroll.scrollTo(300, 0);
        // A single listener call carries the new left offset and the old one.
        assertEquals("[300 from 0]", calls.toString());
    }

    @Test
    public void gridReportsItsFullHeight() {
        TestGridView grid = new TestGridView(activity);
        grid.setNumColumns(2);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            items.add("item " + i);
        }
        // Each cell is a plain view at least 50 px tall; 6 items in 2 columns make 3 rows, and 3 x
        // 50 = 150.
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convert, ViewGroup parent) {
                View cell = new View(activity);
                cell.setMinimumHeight(50);
                return cell;
            }
        });
        // Shown only 60 px tall, yet afterwards the grid's own layout height is the full 150 px of
        // its rows.
        show(grid, 200, 60);
        assertEquals(150, grid.getLayoutParams().height);
    }

    /**
     * Builds a single-pointer event at a fixed x of 10, with down time and event time both set to
     * now; only the action and y vary.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void containerClosesOnAnUpwardDragAndThenLetsTouchesThrough() {
        ScrollContainer container = new ScrollContainer(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The content is a 200 px view above a 400 px list that gets no adapter, which keeps the
        // list empty.
        content.addView(new View(activity), new LinearLayout.LayoutParams(100, 200));
        ListView list = new ListView(activity);
        content.addView(list, new LinearLayout.LayoutParams(100, 400));
        container.addView(content);
        container.setAssociateListView(list);
        // Caps how far the container may scroll up; the drag below must end exactly at this value.
        container.setMaxOffset(100);
        final List<Integer> offsets = new ArrayList<Integer>();
        container.setScrollListener(offsets::add);
        show(container, 100, 400);

        // A fresh press is not intercepted, but onTouchEvent accepts it.
        assertFalse(container.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 300)));
        assertTrue(container.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300)));
        // an upward drag past the touch slop on an empty list is taken by the container
        assertTrue(container.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 250)));
        // Twelve moves go from y 240 up to 20 in steps of 20. After each move the clock advances
        // 300 ms and computeScroll runs, so any scroll animation the move started can settle.
        for (int y = 240; y > 0; y -= 20) {
            container.onTouchEvent(event(MotionEvent.ACTION_MOVE, y));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            container.computeScroll();
        }
        // The drag covers 280 px from y 300, well past the 100 px cap, so the container stops at
        // the cap and has reported offsets along the way.
        assertEquals(100, container.getScrollY());
        assertFalse(offsets.isEmpty());
        // Once fully scrolled, the container refuses a new press, so touches go on to its
        // children.
        assertFalse(container.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300)));
    }
}
