/*
 * Robolectric tests with native graphics. DotIndicator and DotImageView are drawn into a 100×8
 * bitmap whose pixels are read, and a FlowScrollView is scrolled to see what its listener hears.
 * draw measures and lays out at exactly 100×8, so pixel positions are fixed. The expected colours
 * come from the select and unselect colour resources.
 */
package com.ss.android.common.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DotAndFlowViewsTest {
    private Activity activity;
    private int select;
    private int unselect;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        select = activity.getResources().getColor(R.color.dot_select_color);
        unselect = activity.getResources().getColor(R.color.dot_unselect_color);
    }

    private static Bitmap draw(View view) {
        // Exact specs, so the view takes the bitmap's size and no other.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 8);
        Bitmap bitmap = Bitmap.createBitmap(100, 8, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Three dots of radius 4 and gap 4 centred in 100 px: centres at 38, 50 and 62. */
    private void assertDots(Bitmap bitmap, int selected) {
        for (int i = 0; i < 3; i++) {
            // The step of 12 is two radii plus the gap, and y 4 is the middle row of 8.
            assertEquals("dot " + i, i == selected ? select : unselect, bitmap.getPixel(38 + 12 * i, 4));
        }
        // x 10 and x 90 lie outside every dot and must stay transparent.
        assertEquals(0, bitmap.getPixel(10, 4));
        assertEquals(0, bitmap.getPixel(90, 4));
    }

    @Test
    public void dotIndicatorDrawsCountDotsWithTheSelectedOneInTheSelectColour() {
        DotIndicator indicator = new DotIndicator(activity);
        indicator.setCountAndIndex(3, 1);
        assertDots(draw(indicator), 1);
        // an index past the count is ignored: the earlier state stays
        indicator.setCountAndIndex(3, 3);
        assertDots(draw(indicator), 1);
    }

    @Test
    public void dotImageViewDrawsItsDots() {
        DotImageView dots = new DotImageView(activity);
        // Before any count is set, the middle pixel is transparent, so nothing is drawn.
        assertEquals(0, draw(dots).getPixel(50, 4));
        dots.setCountAndIndex(3, 2);
        assertDots(draw(dots), 2);
    }

    @Test
    public void flowScrollViewAsksForMoreNearTheBottomAndReportsEachScreen() {
        FlowScrollView scroll = new FlowScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(1000);
        // 1000 px of content in a 200 px view; the listener reports height 200 and range 1000.
        scroll.addView(content, new FrameLayout.LayoutParams(100, 1000));
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 200);
        final List<String> calls = new ArrayList<String>();
        scroll.setFlowListener(new ScrollFlowListener() {
            public int getPreloadOffset() { return 0; }
            public void onLoadMore() { calls.add("more"); }
            public void onFlow(int y, int oldY, int last, int height, int range) {
                calls.add("flow " + y + " " + last + " " + height + " " + range);
            }
        });
        scroll.scrollTo(0, 50);
        scroll.scrollTo(0, 150);
        scroll.scrollTo(0, 800);
        // The move to 50 reports with last -100; the move to 150 gives a load-more request and no
        // flow report; the move to 800 reports with last 50, the position reported before.
        assertEquals("[flow 50 -100 200 1000, more, flow 800 50 200 1000]", calls.toString());
    }
}
