/*
 * Shows an AccountFragment under a plain title bar. onCreate hides the window title, inflates the
 * shared fragment container layout and calls initViews, which wires the back button, sets the
 * title and puts the fragment into the container.
 */
package com.ss.android.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.common.app.CommonActivity;
import com.ss.android.newmedia.R;

public class AccountActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fragment_activity);
        this.initViews();
    }

    protected void initViews() {
        this.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        ((TextView)this.findViewById(R.id.title)).setText(R.string.ss_account_title);
        AccountFragment fragment = new AccountFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "account_fragment");
        transaction.commit();
    }
}
