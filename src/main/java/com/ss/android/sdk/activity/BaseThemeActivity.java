package com.ss.android.sdk.activity;

/**
 * A screen that draws its own header: its content layout is the whole screen.
 */
public abstract class BaseThemeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }
}
