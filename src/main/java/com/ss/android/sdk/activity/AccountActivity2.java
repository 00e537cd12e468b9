/*
 * Account screen built on BaseActivity. init reads the night-mode resource and the use_anim and
 * use_swipe intent extras before the base setup runs, then puts a fragment from AppSettings into
 * the container and passes it the same two flags. A back press finishes the screen. If this screen
 * is the root of its task, it then starts the app's launch intent; otherwise it plays a slide
 * transition when either flag is set.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.common.util.AppUtils;
import com.ss.android.newmedia.AppSettings;
import com.ss.android.newmedia.R;

public class AccountActivity2 extends BaseActivity {
    private boolean allowNightMode = false;
    private boolean useAnim = false;
    private boolean useSwipe = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return this.useSwipe;
    }

    @Override
    protected int getNightModeOption() {
        // Returns 2 when the account2_allow_night_mode resource is true, otherwise 1.
        return this.allowNightMode ? 2:1;
    }

    @Override
    protected void init() {
        // These flags are read before super.init(), so any call to isSwipeEnabled or
        // getNightModeOption during base setup sees the intent values, not the defaults.
        this.allowNightMode = this.getResources().getBoolean(R.bool.account2_allow_night_mode);
        Intent intent = this.getIntent();
        // With no intent both flags stay false, and the fragment receives false for each.
        if(intent != null) {
            this.useAnim = intent.getBooleanExtra("use_anim", false);
            this.useSwipe = intent.getBooleanExtra("use_swipe", false);
        }

        super.init();
        this.titleView.setText(R.string.ss_account_title);
        Fragment fragment = AppSettings.getInstance().createAccountFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("use_anim", this.useAnim);
        arguments.putBoolean("use_swipe", this.useSwipe);
        fragment.setArguments(arguments);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "account_fragment");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if(!this.isFinishing()) {
            Intent launchIntent = null;
            // As the task root, finishing would leave the task empty, so the launch intent is
            // looked up before finish and started afterwards.
            if(this.isTaskRoot()) {
                launchIntent = AppUtils.getLaunchIntent(this, this.getPackageName());
            }

            this.finish();
            if(launchIntent != null) {
                this.startActivity(launchIntent);
            } else if(this.useAnim || this.useSwipe) {
                this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }

    }
}
