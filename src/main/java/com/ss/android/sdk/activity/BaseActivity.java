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
 * getContentLayoutId() is inflated), then runs init(): initViews() and initData().
 */
public abstract class BaseActivity extends FragmentActivity {
    protected View rootView;
    protected TextView titleView;
    /** Where hints show when the screen has no better place: the title bar. */
    protected View anchorView;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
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
        anchorView = findViewById(R.id.title_bar);
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new BackClickListener(this));
        }
    }

    protected void initData() {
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
