/*
 * Sets a fixed layout as the activity's content view and runs the subclass setup hooks in a set
 * order during onCreate. Any hook can stop the remaining ones by calling abort. initViews and
 * prepare run before the superclass onCreate. initData, bindEvents and loadData follow it, and
 * each is skipped once aborted is set. The three setContentView overloads shown all throw, so the
 * layout comes only from onCreate, which calls super.setContentView directly.
 */
package com.bytedance.frameworks.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essay.zone.R;

public abstract class BaseActivity extends ActivityBase {
    // Set by abort() to skip the remaining steps of onCreate.
    private boolean aborted;

    public abstract void initViews();

    public abstract void initData();

    public abstract void bindEvents();

    protected void prepare(Bundle state) {
    }

    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reset on every creation so that an abort from an earlier onCreate on this instance does
        // not skip the hooks again.
        this.aborted = false;
        super.setContentView(R.layout.dp);
        this.initViews();
        this.prepare(savedInstanceState);
        super.onCreate(savedInstanceState);
        if(!this.aborted) {
            this.initData();
            if(!this.aborted) {
                this.bindEvents();
                if(!this.aborted) {
                    this.loadData();
                }
            }
        }
    }

    public void abort() {
        this.aborted = true;
    }

    @Override
    @Deprecated
    public void setContentView(int layoutResID) {
        throw new RuntimeException("You should init content view by getContentViewLayoutId()");
    }

    @Override
    @Deprecated
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new RuntimeException("You should init content view by getContentViewLayoutId()");
    }

    @Override
    @Deprecated
    public void setContentView(View view) {
        throw new RuntimeException("You should init content view by getContentViewLayoutId()");
    }
}
