/*
 * Robolectric tests of PullableScrollView wrapping a ScrollView. Touch events are sent to the
 * inner scroll view, and pull sends a down, the moves and an up, then advances the main looper 500
 * ms. The tests check that a long pull refreshes once and shows the refreshing header until reset
 * scrolls back. They also check that a short pull springs back without refreshing, and how touches
 * are handled while refreshing and when pulling is disabled.
 */
package com.ss.android.common.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullableScrollViewTest {
    private PullableScrollView view;
    private ScrollView scrollView;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullableScrollView(activity);
        scrollView = new ScrollView(activity);
        scrollView.addView(new TextView(activity));
        // Touches dispatched to the scroll view reach the wrapper through this link; the third
        // test calls the wrapper's onTouch with the scroll view directly.
        view.setScrollView(scrollView);
        view.setOnRefreshListener(() -> refreshes++);
        activity.setContentView(view);
        // Idling runs the posted work of the first layout before any test pulls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event has x 10, and its down time equals its event time.
        scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    private void pull(float... moves) {
        touch(MotionEvent.ACTION_DOWN, 10);
        for (float y : moves) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        // The up event repeats the y of the last move.
        touch(MotionEvent.ACTION_UP, moves[moves.length - 1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String headerText() {
        return ((TextView) view.findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    @Test
    public void pullPastTheHeaderRefreshesAndResetHidesIt() {
        // Moving from the down at 10 to 400 is a 390 px pull, long enough to refresh.
        pull(10, 30, 50, 100, 200, 300, 400);
        assertEquals(1, refreshes);
        assertEquals("正在刷新…", headerText());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pull_to_refresh_progress).getVisibility());
        // A negative scroll keeps the header in view while refreshing.
        assertTrue(view.getScrollY() < 0);

        view.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, view.getScrollY());
        assertEquals("下拉刷新", headerText());
        assertEquals(View.GONE, view.findViewById(R.id.pull_to_refresh_progress).getVisibility());
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        // Ending at 90 is only an 80 px pull, which springs back.
        pull(10, 30, 50, 70, 80, 90);
        assertEquals(0, refreshes);
        assertEquals(0, view.getScrollY());
    }

    @Test
    public void touchesAreConsumedWhileRefreshingAndIgnoredWhenDisabled() {
        view.startRefreshing();
        long now = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100, 0);
        // While refreshing, a move is consumed.
        assertTrue(view.onTouch(scrollView, move));
        view.reset();
        // With pulling disabled, the same long pull as the first test gives no refresh.
        view.setPullToRefreshEnabled(false);
        pull(10, 30, 50, 100, 200, 300, 400);
        assertEquals(0, refreshes);
    }
}
