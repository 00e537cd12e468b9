/*
 * Runs a search screen: a search bar above a SearchFragment, which initViews adds with a search
 * endpoint URL in its arguments. onSearchChanged passes a query to the fragment only while the
 * network is up. It switches between the results view and an empty layout when availability
 * differs from the value last stored in networkAvailable. The back key goes to goBack, which hands
 * back to the fragment and logs an event. showColorHint anchors its hint to the results view, or
 * falls back to anchorView.
 */
package com.ss.android.essay.zone.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.fragment.SearchFragment;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.activity.BaseActivity;

public class SearchActivity extends BaseActivity implements TipHost {
    SearchFragment searchFragment;
    private ColorHintHelper popupHelper;
    private View resultView;
    private View searchBar;
    EditText searchInput;
    ImageButton clearButton;
    private View cancelButton;
    private LinearLayout emptyLayout;
    private TextView retryText;
    /**
     * Network state from the last check. Comparing against it makes the results and empty switch
     * happen only on a change.
     */
    boolean networkAvailable;
    boolean searchEnabled;
    private View.OnClickListener clickListener = new SearchClickListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private TextView.OnEditorActionListener editorListener = new EditorActionListener(this);

    @Override
    protected void initViews() {
        super.initViews();
        this.searchBar = this.rootView.findViewById(2131099766);
        this.searchInput = (EditText) this.searchBar.findViewById(2131100223);
        this.clearButton = (ImageButton) this.searchBar.findViewById(2131100224);
        this.cancelButton = this.searchBar.findViewById(2131099799);
        this.emptyLayout = (LinearLayout) findViewById(2131099815);
        this.retryText = (TextView) findViewById(2131099870);
        this.resultView = findViewById(2131099773);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.clearButton.setOnClickListener(this.clickListener);
        this.searchInput.setOnEditorActionListener(this.editorListener);
        this.searchInput.addTextChangedListener(this.textWatcher);
        this.retryText.setOnClickListener(this.clickListener);
        this.clearButton.setVisibility(View.INVISIBLE);
        this.searchEnabled = false;
        // Focus goes to the input before the fragment is added and before the initial network
        // check decides which view shows.
        this.searchInput.requestFocus();
        this.searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_url", "http://api.example/api/2/essay/yisi/search");
        this.searchFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(2131099773, this.searchFragment);
        transaction.commit();
        this.networkAvailable = NetworkUtils.isNetworkAvailable(this);
        // The first layout depends on the network state when the screen opens.
        toggleResult(this.networkAvailable);
    }

    @Override
    protected int getLayoutId() {
        // the search bar is the screen's only top bar
        return R.layout.content_activity;
    }

    @Override
    protected int getContentLayoutId() {
        return 2130903182;
    }

    @Override
    public void showColorHint(int iconRes, int textRes) {
        if (!isActivityDestroyed()) {
            if (this.popupHelper == null) {
                this.popupHelper = new ColorHintHelper(this);
            }
            // The results view is the anchor, with anchorView as a fallback. No hint shows if both
            // are null or the activity is destroyed.
            View view = this.resultView;
            if (view == null) {
                view = this.anchorView;
            }
            if (view != null) {
                this.popupHelper.show(view, iconRes, textRes);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key's down action is always consumed here and never reaches the base class. The
        // activity closes only if something reached through goBack does it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    goBack();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    void toggleResult(boolean available) {
        if (available) {
            this.resultView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            return;
        }
        this.resultView.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    void onSearchChanged(String query) {
        // The search runs before the view switch, and the keyboard is hidden every time. For
        // example, if the stored state is false and the network is now up, the query is sent, the
        // results view reappears and networkAvailable becomes true.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (isNetworkAvailable && this.searchFragment != null) {
            this.searchFragment.search(query);
        }
        if (this.networkAvailable != isNetworkAvailable) {
            toggleResult(isNetworkAvailable);
            this.networkAvailable = isNetworkAvailable;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    }

    /**
     * With no fragment, the back press is consumed and nothing happens, not even the event log.
     */
    final void goBack() {
        if (this.searchFragment != null) {
            this.searchFragment.onBack();
            EventLogger.onEvent(this, "search", "back");
        }
    }
}
