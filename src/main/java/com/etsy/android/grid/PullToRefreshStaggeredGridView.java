/*
 * Places a StaggeredGridView inside the pull-to-refresh base class e. The grid is built when the
 * base asks for it through c(Context, AttributeSet); it is created as an InternalStaggeredGridView
 * and given the id android.R.id.list. When staggeredEnabled is set, the overrides a(boolean,
 * boolean), a() and b(boolean, boolean) also show, hide or add this class's headerView or
 * footerView next to the base loading layout. For PULL_FROM_END and MANUAL_REFRESH_ONLY they use
 * the footer side, and for every other mode the header side. Calls to c() are not run at once but
 * posted as layoutRunnable when k() returns true.
 */
package com.etsy.android.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.a.f;
import com.handmark.pulltorefresh.library.b_2;
import com.handmark.pulltorefresh.library.e;

public class PullToRefreshStaggeredGridView extends
        e {
    private f headerView;

    private f footerView;

    FrameLayout wrapperFrame;

    private boolean staggeredEnabled;

    @Override
    protected View c(Context context, AttributeSet attrs) {
        return createRefreshableGridView(context, attrs);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStaggeredGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStaggeredGridView(
            Context context,
            Mode mode,
            AnimationStyle animStyle
    ) {
        super(context, mode, animStyle);
    }

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected void a(boolean pullToRefreshEnabled,
            boolean scrollToHeader) {
        ListAdapter adapter = ((StaggeredGridView) c).getAdapter();
        // The staggered path needs all three of staggeredEnabled, getShowViewWhileRefreshing() and
        // a non-null adapter. If any one is missing, the else branch passes both arguments to the
        // base class unchanged.
        if (staggeredEnabled && getShowViewWhileRefreshing()
                && adapter != null) {
            // The base call always gets scrollToHeader false, because when the caller asked for
            // scrolling this method does it itself below.
            super.a(pullToRefreshEnabled, false);

            final int selection;
            final int scroll;
            final f originalLoadingLayout, listViewLoadingLayout, oppositeListViewLoadingLayout;

            switch (getCurrentMode()) {
                case MANUAL_REFRESH_ONLY:
                case PULL_FROM_END:
                    originalLoadingLayout = getFooterLayout();
                    listViewLoadingLayout = footerView;
                    oppositeListViewLoadingLayout = headerView;
                    selection = ((StaggeredGridView) c).getCount() - 1;
                    // The footer case subtracts the footer size: scrollY 0 and footer size 120
                    // give -120.
                    scroll = getScrollY() - getFooterSize();
                    break;
                case PULL_FROM_START:
                default:
                    originalLoadingLayout = getHeaderLayout();
                    listViewLoadingLayout = headerView;
                    oppositeListViewLoadingLayout = footerView;
                    selection = 0;
                    // The header case adds instead: scrollY 0 and header size 120 give +120.
                    scroll = getScrollY() + getHeaderSize();
                    break;
            }

            originalLoadingLayout.i();

            originalLoadingLayout.e();
            // The list layout on the other edge is hidden, so at most one of headerView and
            // footerView is visible after this call.
            oppositeListViewLoadingLayout.setVisibility(View.GONE);

            listViewLoadingLayout.setVisibility(View.VISIBLE);
            listViewLoadingLayout.g();

            // Without scrollToHeader the layouts are still swapped, but the scroll and the grid
            // selection are left as they are.
            if (scrollToHeader) {
                // scroll header into view
                n();

                setHeaderScroll(scroll);

                ((StaggeredGridView) c).setSelection(selection);

                a(0);
            }
        } else {
            super.a(pullToRefreshEnabled, scrollToHeader);
        }
    }

    @Override
    protected void a() {
        // If we're not using Staggered mode then just call up to super
        if (false == staggeredEnabled) {
            super.a();
            return;
        }

        final int selection;
        final int scrollToY;
        final boolean rebind;
        final f originalLoadingLayout, listViewLoadingLayout;

        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = footerView;
                selection = ((StaggeredGridView) c).getCount()
                        - 1;
                scrollToY = getFooterSize();
                // rebind holds only when the edge item is within one position of the visible
                // range. With 50 items the selection is 49: a last visible position of 48 gives 1
                // and the grid is repositioned, while 40 gives 9 and leaves it.
                rebind = Math.abs(((StaggeredGridView) c)
                        .getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = headerView;
                selection = 0;
                // This mirrors the footer case with the opposite sign: header size 120 gives -120,
                // where the footer case would give +120.
                scrollToY = -getHeaderSize();
                rebind = Math.abs(((StaggeredGridView) c)
                        .getFirstVisiblePosition() - selection) <= 1;
                break;
        }

        // The list layout is hidden only if the earlier a(boolean, boolean) left it visible.
        // Otherwise this block is skipped and only the base call below runs.
        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

            originalLoadingLayout.j();

            listViewLoadingLayout.setVisibility(View.GONE);

            // Restore position and header scroll unless a manual refresh is running
            if (rebind && getState() != State.MANUAL_REFRESHING) {
                ((StaggeredGridView) c).setSelection(selection);
                setHeaderScroll(scrollToY);
            }


        }

        // In staggered mode the base a() always runs last, after the list-side layout has been
        // hidden.
        super.a();
    }

    @Override
    protected b_2 b(boolean headerShowing,
            boolean footerShowing) {
        // The base result is always computed and returned. In staggered mode the list's own
        // headerView or footerView is added to it when that edge is showing and the mode's c() or
        // d() returns true.
        b_2 orig = super.b(headerShowing, footerShowing);

        if (false == staggeredEnabled) {
            return orig;
        }

        final Mode mode = getMode();

        if (headerShowing && mode.c()) {
            orig.a(headerView);
        }
        if (footerShowing && mode.d()) {
            orig.a(footerView);
        }
        return orig;
    }

    protected StaggeredGridView createStaggeredGridView(
            Context context,
            AttributeSet attrs
    ) {
        // Subclasses can override this to supply another StaggeredGridView;
        // createRefreshableGridView still assigns the list id afterwards.
        StaggeredGridView sgv = new InternalStaggeredGridView(this, context,
                attrs);
        return sgv;
    }

    protected StaggeredGridView createRefreshableGridView(
            Context context,
            AttributeSet attrs
    ) {
        StaggeredGridView staggeredGridView = createStaggeredGridView(context, attrs);
        staggeredGridView.setId(android.R.id.list);
        return staggeredGridView;
    }

    /**
     * Calls the base class c() directly and skips the posting override below.
     */
    void superRefresh() {
        super.c();
    }

    /**
     * One Runnable instance is kept, so removeCallbacks in c() can cancel an earlier post of this
     * same object.
     */
    final Runnable layoutRunnable = new RefreshRunnable(this);

    @Override
    public void c() {
        if (k()) {
            // Removing before posting leaves at most one pending run, so several c() calls made
            // before it runs collapse into one.
            this.removeCallbacks(layoutRunnable);
            this.post(layoutRunnable);
        }
    }
}
