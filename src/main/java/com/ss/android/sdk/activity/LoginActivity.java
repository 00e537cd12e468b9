/*
 * Adds one tappable row per platform from AuthPlatformManager to the root view and tags each row
 * with the platform's name. A tap opens AuthorizeActivity for that name and passes on the caller's
 * use_anim flag. When that returns OK and the manager reports a login, the screen answers
 * RESULT_OK and closes.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.model.AuthPlatform;

/**
 * The login screen: lists the sign-in platforms and signs in with the one tapped through
 * AuthorizeActivity; answers RESULT_OK once signed in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_AUTHORIZE = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.platform_list;
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.ss_login_title);
        for (AuthPlatform platform : AuthPlatformManager.getInstance().getPlatforms()) {
            View row = LayoutInflater.from(this).inflate(R.layout.platform_item, (ViewGroup) rootView, false);
            ((TextView) row.findViewById(R.id.platform_name)).setText(platform.displayName);
            // The tag carries the platform name to onClick, which reads it back as the platform
            // extra for AuthorizeActivity.
            row.setTag(platform.name);
            row.setOnClickListener(this);
            ((ViewGroup) rootView).addView(row);
        }
    }

    public void onClick(View v) {
        startActivityForResult(new Intent(this, AuthorizeActivity.class).putExtra("platform", (String) v.getTag())
                .putExtra("use_anim", getIntent().getBooleanExtra("use_anim", false)), REQUEST_AUTHORIZE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result is not enough on its own: the manager must also report a login, or the
        // screen stays open for another try.
        if (requestCode == REQUEST_AUTHORIZE && resultCode == RESULT_OK && AuthPlatformManager.getInstance().isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
