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
 * getContentLayoutId() is inflated), then runs init(): initViews() and initData(), and on a first
 * start initFragment().
 */
public abstract class BaseActivity extends FragmentActivity {
    protected View rootView;
    protected TextView titleView;
    protected View topBar;
    private boolean destroyed;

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
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new BackClickListener(this));
        }
    }

    protected void initData() {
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
}
