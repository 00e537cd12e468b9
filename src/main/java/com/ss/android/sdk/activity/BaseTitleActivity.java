package com.ss.android.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.newmedia.ui.ActivityMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * A title bar (back, title, right button, progress, badge) over one fragment container, whose id
 * is R.id.fragment_content, or R.id.content_frame in content mode 1. init() runs once the views
 * are bound. A screen of style type 1 can be swiped back (swipeOverlay).
 */
public abstract class BaseTitleActivity extends FragmentActivity {
    protected View titleBar;
    protected TextView titleView;
    protected TextView rightButton;
    protected View progressBar;
    protected View badgeView;
    protected View rootView;
    protected SwipeBackLayout swipeOverlay;
    private final List<ActivityMonitor> monitors = new ArrayList<ActivityMonitor>();
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleBar = findViewById(R.id.title_bar);
        titleView = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right_button);
        progressBar = findViewById(R.id.title_progress);
        badgeView = findViewById(R.id.title_badge);
        rootView = findViewById(R.id.base_content);
        if (rootView != null) {
            rootView.setId(getContentMode() == 1 ? R.id.content_frame : R.id.fragment_content);
        }
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        if (getStyleType() == 1) {
            swipeOverlay = SwipeBackLayout.attach(this);
        }
        init();
    }

    protected int getLayoutId() {
        return R.layout.title_activity;
    }

    protected int getStyleType() {
        return 0;
    }

    protected int getContentMode() {
        return 0;
    }

    protected void init() {
    }

    /** The monitor hears this screen's resumes and pauses. */
    protected void registerMonitor(ActivityMonitor monitor) {
        monitors.add(monitor);
    }

    /** True while the screen is not in front (paused, or not yet resumed) or is closing. */
    protected boolean isInactive() {
        return !active || isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        for (ActivityMonitor monitor : monitors) {
            monitor.onResume();
        }
    }

    @Override
    protected void onPause() {
        active = false;
        for (ActivityMonitor monitor : monitors) {
            monitor.onPause();
        }
        super.onPause();
    }

    public boolean isViewValid() {
        return !isFinishing();
    }
}
