/*
 * Checks FlowImageLayout's waterfall placement under Robolectric. Each test builds a layout of
 * EssayFlowCell children with fixed heights, runs one measure and layout pass by hand, then reads
 * back each child's bounds. The expected numbers follow from equal columns with a 6 px gap around
 * and between them. Each cell goes to the shortest column, and ties go to the leftmost column.
 */
package com.ss.android.essay.zone.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.newmedia.waterfall.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowImageLayoutTest {

    /**
     * Children ask for MATCH_PARENT width, but the tests assert the layout's column width instead,
     * so the layout sets widths itself. Only the heights, in pixels, come from the arguments.
     */
    private static FlowLayout layoutWithCells(Activity activity, int... heights) {
        FlowLayout layout = new FlowImageLayout(activity);
        for (int height : heights) {
            EssayFlowCell cell = new EssayFlowCell(activity);
            layout.addView(cell, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return layout;
    }

    @Test
    public void eachCellGoesIntoTheShortestColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout layout = layoutWithCells(activity, 100, 50, 80, 30, 10);
        final int[] finished = new int[1];
        // Counted so the test can check that a single measure and layout pass fires the finish
        // listener exactly once.
        layout.setOnFinishLayoutListener(() -> finished[0]++);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 480, layout.getMeasuredHeight());
        // 480 px fit three columns of (480 - 4 * 6) / 3 = 152 px, at 6, 164 and 322
        int[][] expected = {{6, 6}, {164, 6}, {322, 6}, {164, 62}, {322, 92}};
        // After the first three cells the columns end at 106, 56 and 86. Cell 3 (30 px) goes under
        // column 1 at 56 + 6 = 62 and ends it at 92. Cell 4 then picks column 2, which ends at 86,
        // so it sits at 92.
        for (int i = 0; i < expected.length; i++) {
            View cell = layout.getChildAt(i);
            assertEquals("left of " + i, expected[i][0], cell.getLeft());
            assertEquals("top of " + i, expected[i][1], cell.getTop());
            assertEquals(152, cell.getWidth());
        }
        // The tallest column ends at 6 + 100 = 106; adding the bottom gap of 6 gives 112.
        assertEquals(112, layout.getMeasuredHeight());
        assertEquals(1, finished[0]);
    }

    @Test
    public void columnsFollowTheWidthAndFallBackToTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout layout = layoutWithCells(activity, 10, 10, 10, 10, 10, 10);
        // A height spec of 0 is UNSPECIFIED with size 0, because MeasureSpec's UNSPECIFIED mode is
        // 0.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        layout.layout(0, 0, 1000, layout.getMeasuredHeight());
        // five columns at most, each (1000 - 6 * 6) / 5 = 192 px: the sixth cell starts a second row
        assertEquals(798, layout.getChildAt(4).getLeft());
        // The first five cells all end at 6 + 10 = 16, so the tie goes to the leftmost column and
        // the sixth cell starts at 16 + 6 = 22.
        assertEquals(6, layout.getChildAt(5).getLeft());
        assertEquals(22, layout.getChildAt(5).getTop());
        // Remeasured with an UNSPECIFIED width of 0, which leaves no width to divide and sends the
        // layout to its two-column fallback.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
        layout.layout(0, 0, 300, layout.getMeasuredHeight());
        // no usable width: two columns of 140 px
        assertEquals(140, layout.getChildAt(0).getWidth());
        // The second column begins after the first column's 140 px and one 6 px gap. Cell 2
        // returns to the first column because both columns end at the same height.
        assertEquals(6 + 146, layout.getChildAt(1).getLeft());
        assertEquals(6, layout.getChildAt(2).getLeft());
    }
}
