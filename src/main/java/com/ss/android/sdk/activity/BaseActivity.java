package com.ss.android.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.essay.zone.R;

/**
 * Screen base: sets getLayoutId() (by default a title bar over a content area into which
 * getContentLayoutId() is inflated), then runs init(): initViews() and initData(). A screen whose
 * isSwipeEnabled() holds when init() runs is wrapped in a swipe-back layout. On a first start it
 * then runs initFragment().
 */
public abstract class BaseActivity extends FragmentActivity {
    protected View rootView;
    protected TextView titleView;
    protected TextView rightButton;
    /** Where hints show when the screen has no better place: the title bar. */
    protected View anchorView;
    protected View closeButton;
    protected SwipeBackLayout swipeBackLayout;
    protected int backStackDepth;
    protected final com.ss.android.newmedia.AppSettings appData = com.ss.android.newmedia.AppSettings.getInstance();
    protected View topBar;
    private boolean destroyed;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    protected int getLayoutId() {
        return R.layout.base_activity;
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected void init() {
        if (isSwipeEnabled()) {
            swipeBackLayout = SwipeBackLayout.attach(this);
        }
        initViews();
        initData();
    }

    protected void initViews() {
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        if (content != null && getContentLayoutId() != 0) {
            rootView = LayoutInflater.from(this).inflate(getContentLayoutId(), content, false);
            content.addView(rootView);
        }
        titleView = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right_button);
        anchorView = findViewById(R.id.title_bar);
        closeButton = findViewById(R.id.close);
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new BackClickListener(this));
        }
    }

    protected void initData() {
    }

    /** Whether the screen can be swiped back; read when init() runs. */
    protected boolean isSwipeEnabled() {
        return false;
    }

    /** Whether a finished swipe goes back. */
    protected boolean canSwipeBack() {
        return true;
    }

    /** Screen hooks that subclasses declare and nothing reads yet: night-mode option, display mode
     * and browser type. */
    protected int getNightModeOption() {
        return 1;
    }

    protected int getDisplayMode() {
        return 0;
    }

    protected int getBrowserType() {
        return 0;
    }

    /** Leaves a browsing screen. */
    protected void exitBrowser() {
        finish();
    }

    protected void popBackStack() {
        backStackDepth--;
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /** In front and not finishing. */
    public boolean isActive() {
        return resumed && !isFinishing();
    }

    /** Adds the screen's fragments; a recreated screen gets them back from the fragment manager. */
    protected void initFragment() {
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isActivityDestroyed() {
        return destroyed || isFinishing();
    }

    public boolean isViewValid() {
        return !isActivityDestroyed();
    }
}
