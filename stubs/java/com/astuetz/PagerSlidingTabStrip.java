// Stand-in for com.astuetz.PagerSlidingTabStrip: the served 1.0.1 lacks setHighlightTitle and setOverlayIndicator.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles; a tap shows its page and a
 * bar marks the current one. Page changes go on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int INDICATOR_COLOR = 0xFFE0494C;
    private static final int TEXT_COLOR = 0xFF616161;
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ViewPager.OnPageChangeListener delegate;
    private boolean highlightTitle;
    private boolean overlayIndicator;
    private int current;

    /**
     * XML attributes reach only HorizontalScrollView here; the library reads its own psts* styled
     * attributes (indicator colour and height, underline, dividers, text), while this stub fixes
     * the colours and bar height in code.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(INDICATOR_COLOR);
    }

    /** The current tab's title takes the indicator's colour. */
    public void setHighlightTitle(boolean highlightTitle) {
        this.highlightTitle = highlightTitle;
        updateTitles();
    }

    /** The indicator is drawn over the tabs rather than under them. */
    public void setOverlayIndicator(boolean overlayIndicator) {
        this.overlayIndicator = overlayIndicator;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(final ViewPager pager) {
        pager.setOnPageChangeListener(this);
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        current = pager.getCurrentItem();
        updateTitles();
    }

    private void updateTitles() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(highlightTitle && i == current ? INDICATOR_COLOR : TEXT_COLOR);
        }
    }

    /**
     * Only forwarded here; the library also slides the indicator by positionOffset and scrolls the
     * strip to keep the current tab in view, whereas this stub's bar jumps only when
     * onPageSelected runs.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        current = position;
        updateTitles();
        invalidate();
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!overlayIndicator) {
            drawIndicator(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (overlayIndicator) {
            drawIndicator(canvas);
        }
    }

    private void drawIndicator(Canvas canvas) {
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - getHeight() / 16f, tab.getRight(), getHeight(), paint);
        }
    }
}
