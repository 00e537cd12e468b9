package com.ss.android.sdk.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.essay.zone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that draws its own header: its content layout is the whole screen. Once its views are
 * bound, loadArguments() sets it up (the title bar's right button is its sortButton, its progress
 * titleProgressBar, its back runs onBackButton()); then, in theme mode 0, it follows the night mode:
 * the window background and the registered adapters change with it.
 */
public abstract class BaseThemeActivity extends BaseActivity {
    protected TextView sortButton;
    protected ProgressBar titleProgressBar;
    protected int themeMode;
    protected boolean nightMode;
    private final List<BaseAdapter> adapters = new ArrayList<BaseAdapter>();

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    @Override
    protected void initData() {
        loadArguments();
        if (!isFinishing()) {
            if (swipeBackLayout == null && isSwipeEnabled()) {
                swipeBackLayout = SwipeBackLayout.attach(this);
            }
            refreshNightMode();
        }
    }

    protected void loadArguments() {
        sortButton = rightButton;
        titleProgressBar = (ProgressBar) findViewById(R.id.title_progress);
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackButton();
                }
            });
        }
        themeMode = getThemeMode();
    }

    protected int getThemeMode() {
        return 0;
    }

    /** Colour resources of the window background by day and by night; 0 leaves it. */
    protected int getWindowBgColor() {
        return 0;
    }

    protected int getWindowBgColorNight() {
        return 0;
    }

    protected void onBackButton() {
        onBackPressed();
    }

    /** Takes the night mode setting and applies it. */
    public void refreshNightMode() {
        nightMode = themeMode == 0 && appData.isNightMode();
        int color = nightMode ? getWindowBgColorNight() : getWindowBgColor();
        if (color != 0) {
            getWindow().setBackgroundDrawableResource(color);
        }
        onThemeChanged();
    }

    protected void onThemeChanged() {
        for (BaseAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void registerAdapter(BaseAdapter adapter) {
        adapters.add(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themeMode == 0 && nightMode != appData.isNightMode()) {
            refreshNightMode();
        }
    }
}
