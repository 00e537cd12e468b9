/*
 * Robolectric tests of the steps BaseActivity and BaseFragment run while being created. Steps
 * records each activity hook it gets and can abort at a named one. Page records the fragment hooks
 * and keeps the view handed to initViews. The tests check the order, that abort stops the later
 * steps, that a second setContentView throws, and that a fragment added to a container runs its
 * hooks in order.
 */
package com.bytedance.frameworks.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.frameworks.base.activity.BaseActivity;
import com.bytedance.frameworks.base.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLifecycleTest {

    public static class Steps extends BaseActivity {
        /**
         * Static because Robolectric constructs the activity; every test sets it first, since a
         * value left by an earlier test would cut the steps short.
         */
        static String abortAt;
        final List<String> steps = new ArrayList<String>();

        private void step(String name) {
            steps.add(name);
            // The step that aborts is still recorded before abort runs.
            if (name.equals(abortAt)) {
                abort();
            }
        }

        @Override public void initViews() { step("initViews"); }
        @Override protected void prepare(Bundle state) { step("prepare"); }
        @Override public void initData() { step("initData"); }
        @Override public void bindEvents() { step("bindEvents"); }
        @Override public void loadData() { step("loadData"); }
    }

    public static class Page extends BaseFragment {
        final List<String> steps = new ArrayList<String>();
        View root;

        @Override public void initViews(View view) { root = view; steps.add("initViews"); }
        @Override protected void prepare(Bundle state) { steps.add("prepare"); }
        @Override public void initListeners() { steps.add("initListeners"); }
        @Override public void initData() { steps.add("initData"); }
        @Override public void loadData() { steps.add("loadData"); }
    }

    @Test
    public void activityRunsItsStepsInOrderOnLayoutDp() {
        Steps.abortAt = null;
        // create() alone is enough for the whole chain of hooks to run.
        Steps activity = Robolectric.buildActivity(Steps.class).create().get();
        assertEquals("[initViews, prepare, initData, bindEvents, loadData]", activity.steps.toString());
        assertNotNull(activity.findViewById(android.R.id.content));
    }

    @Test
    public void abortStopsTheRemainingSteps() {
        Steps.abortAt = "initData";
        Steps activity = Robolectric.buildActivity(Steps.class).create().get();
        // Aborting at initData leaves out bindEvents and loadData; aborting at prepare leaves out
        // initData and everything after it.
        assertEquals("[initViews, prepare, initData]", activity.steps.toString());
        Steps.abortAt = "prepare";
        activity = Robolectric.buildActivity(Steps.class).create().get();
        assertEquals("[initViews, prepare]", activity.steps.toString());
    }

    @Test(expected = RuntimeException.class)
    public void replacingTheLayoutIsRefused() {
        Steps.abortAt = null;
        // The test passes only if setContentView on an already created Steps throws a
        // RuntimeException.
        Robolectric.buildActivity(Steps.class).create().get().setContentView(new View(null));
    }

    @Test
    public void fragmentInflatesDlThenRunsItsSteps() {
        Steps.abortAt = null;
        // setup() takes the host as far as resumed, so the fragment transaction can run on it.
        Steps host = Robolectric.buildActivity(Steps.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The container needs an id for the transaction to add the fragment into it.
        container.setId(0x7f7f0001);
        ((FrameLayout) host.findViewById(android.R.id.content)).addView(container);
        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), page).commit();
        // Runs the commit now, so the steps are recorded before the assert.
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("[initViews, prepare, initListeners, initData, loadData]", page.steps.toString());
        // The view handed to initViews is a direct child of the fragment's view, not that view
        // itself.
        assertSame(page.getView(), page.root.getParent());
    }
}
