/*
 * Opens a profile screen by packing user details into intent extras and hosting a MyFragment that
 * gets those extras as its arguments. createIntent sets is_mine by comparing the given id with the
 * signed-in user's id. startPublic adds is_public on top of that, while start leaves it unset.
 * initViews puts a new fragment into the container whenever the intent is present.
 */
package com.ss.android.essay.zone.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.essay.zone.fragment.MyFragment;
import com.ss.android.sdk.activity.BaseThemeActivity;
import com.ss.android.sdk.app.AuthPlatformManager;

public class ProfileActivity extends BaseThemeActivity {
    public static Intent createIntent(Context context, long userId, String userName, String avatarUrl) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("avatar_url", avatarUrl);
        intent.putExtra("show_back_btn", true);
        intent.putExtra("show_setting_btn", false);
        // For example, when the signed-in id is 42, userId 42 gives true and any other id gives
        // false.
        intent.putExtra("is_mine", userId == AuthPlatformManager.getInstance().getUserId());
        return intent;
    }

    public static void start(Context context, long userId, String userName, String avatarUrl) {
        context.startActivity(createIntent(context, userId, userName, avatarUrl));
    }

    public static void startPublic(Context context, long userId, String userName, String avatarUrl, boolean isPublic) {
        Intent intent = createIntent(context, userId, userName, avatarUrl);
        intent.putExtra("is_public", isPublic);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return 2130903156;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.rootView = findViewById(2131099773);
        Intent intent = getIntent();
        if (intent != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MyFragment myFragment = new MyFragment();
            // The fragment sees every extra from the intent, including is_public only when
            // startPublic was used.
            myFragment.setArguments(intent.getExtras());
            // replace removes whatever fragment the container held before, so only the new one
            // stays.
            transaction.replace(2131099773, myFragment).commit();
        }
    }
}
