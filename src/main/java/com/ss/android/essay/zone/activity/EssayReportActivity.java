/*
 * Shows or hides an input view, together with the soft keyboard, each time the toggle is clicked.
 * initViews caches the input method service, hides the header and wires the submit view, so it
 * must run before any toggle click. onToggleClick lets the base class handle the click first and
 * then reads toggleState to pick a direction.
 */
package com.ss.android.essay.zone.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.common.util.MessageListener;
import com.ss.android.sdk.activity.base.BaseSimpleActivity;

public class EssayReportActivity extends BaseSimpleActivity implements MessageListener {
    private InputMethodManager inputMethodManager;
    ScrollView scrollView;

    private TextView submitView;

    @Override
    protected int getContentLayoutId() {
        return 2130903097;
    }

    @Override
    protected int getHeaderLayoutId() {
        return 2130903171;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        this.headerView.setVisibility(View.INVISIBLE);
        this.scrollView = ((ScrollView) findViewById(2131099779));
        this.submitView = ((TextView) findViewById(2131099871));
        this.submitView.setOnClickListener(this.submitListener);
    }

    @Override
    protected void onToggleClick(View view) {
        super.onToggleClick(view);
        // A toggleState of 0 shows and focuses the input. The keyboard is asked for right away,
        // and scheduleShowInput also posts a ShowInputRunnable on the scroll view to run 100 ms
        // later.
        if (this.toggleState == 0) {
            this.inputView.setVisibility(View.VISIBLE);
            this.inputView.requestFocus();
            scheduleShowInput();
            this.inputMethodManager.showSoftInput(this.inputView, 0);
            return;
        }
        // Any other state clears focus before it hides the view and the keyboard.
        this.inputView.clearFocus();
        this.inputView.setVisibility(View.GONE);
        this.inputMethodManager.hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
    }

    private void scheduleShowInput() {
        this.scrollView.postDelayed(new ShowInputRunnable(this), 100L);
    }
}
