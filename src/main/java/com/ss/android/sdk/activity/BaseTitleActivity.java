package com.ss.android.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ss.android.essay.zone.R;

/**
 * A title bar (back, title, right button, progress, badge) over one fragment container, whose id
 * is R.id.fragment_content, or R.id.content_frame in content mode 1. init() runs once the views
 * are bound.
 */
public abstract class BaseTitleActivity extends FragmentActivity {
    protected View titleBar;
    protected TextView titleView;
    protected TextView rightButton;
    protected View progressBar;
    protected View badgeView;
    protected View rootView;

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
        init();
    }

    protected int getLayoutId() {
        return R.layout.title_activity;
    }

    protected int getContentMode() {
        return 0;
    }

    protected void init() {
    }

    public boolean isViewValid() {
        return !isFinishing();
    }
}
