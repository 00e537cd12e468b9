/*
 * Hosts a four-tab screen (home, find, message, my) and keeps a badge on the message tab in step
 * with unread counts. initTabs builds the tab specs and binds a click listener to each indicator.
 * createTabIndicator keeps the message tab's badge view, which onStart sets from the sum of unread
 * counts 10 and 11 after it registers the unread listener. onStop removes that listener.
 * onNewIntent records a flag that the next onResume uses to switch to the find tab. Back presses
 * go to a BackHandler, and results of the login request clear pending item actions and the share
 * request.
 */
package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.activity.BaseTabActivity;
import com.ss.android.common.activity.TabSpec;
import com.ss.android.common.info.AppInfo;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.lib.listener.UnreadListener;
import com.ss.android.essay.zone.EssayApp;
import com.ss.android.essay.zone.action.ItemActionHelper;
import com.ss.android.essay.zone.callback.TabCallback;
import com.ss.android.essay.zone.data.BackHandler;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.fragment.FindFragment;
import com.ss.android.essay.zone.fragment.HomeFragment;
import com.ss.android.essay.zone.fragment.MyFragment;
import com.ss.android.essay.zone.message.AccountHelper;
import com.ss.android.essay.zone.message.MessageFragment;
import com.ss.android.essay.zone.message.UnreadManager;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.newmedia.widget.TabManager;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.auth.LoginCodes;

import java.util.ArrayList;

public class MainActivity extends BaseTabActivity implements TabCallback, TipHost {
    private ColorHintHelper popupHelper;
    private BackHandler backHandler;
    private boolean fromMyChannel;
    private TabManager tabManager;
    /**
     * Set by createTabIndicator only for the "message" tag. It stays null if no such indicator is
     * made, which is why onStart checks it.
     */
    View messageBadgeView;
    /**
     * Assigned in onStart. onStop uses it without a null check, so it relies on onStart having run
     * first.
     */
    UnreadManager unreadCounter;
    private final UnreadListener unreadListener = new UnreadObserver(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2130903066);
        this.backHandler = new BackHandler(this);
        this.tabManager = new TabManager(this);
        addTabListener(this.tabManager);
        initTabs(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.unreadCounter = UnreadManager.getInstance(this, AccountHelper.getInstance());
        // Paired with removeListener in onStop, so the listener is registered only between start
        // and stop.
        this.unreadCounter.addListener(this.unreadListener);
        // The badge shows when the two counts add up to more than zero. For example, 0 and 2 give
        // 2, which sets VISIBLE, while 0 and 0 set GONE.
        int unreadCount = this.unreadCounter.getUnreadCount(10) + this.unreadCounter.getUnreadCount(11);
        if (this.messageBadgeView != null) {
            this.messageBadgeView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.unreadCounter.removeListener(this.unreadListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as false, so a later intent without it clears a pending switch.
        // Only onResume acts on this flag.
        this.fromMyChannel = intent.getBooleanExtra("from_my_channel_activity", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config fetch is skipped while there is no device id, and it is tried again on every
        // resume.
        if (!StringUtils.isEmpty(AppInfo.getDeviceId())) {
            Logger.debug("fetchConfig", "main activity onResume called try fetch config");
            ChannelManager.getInstance(this).fetchConfig();
        }
        if (this.fromMyChannel) {
            // The flag is reset before the switch, so later resumes leave the tab the user picks
            // alone.
            this.fromMyChannel = false;
            this.tabHost.setCurrentTabByTag("find");
        }
    }

    @Override
    public void onBackPressed() {
        this.backHandler.handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, so a cancelled login also clears the
        // pending action and the share request.
        if (requestCode == LoginCodes.getRequestCode()) {
            ItemActionHelper.clearPending();
            EssayApp.getInstance().setShareRequest(null);
        }
    }

    /**
     * The "my" tab's arguments mark it as the signed-in user's own, non-public profile with a
     * settings button. user_id is always set, but name, description and avatar are added only when
     * logged in. bindTabClick has to follow setupTabs, because it looks up indicators by tag.
     */
    private void initTabs(Bundle bundle) {
        ArrayList tabs = new ArrayList();
        tabs.add(new TabSpec("home", 2131428047, 2130837987, HomeFragment.class, null));
        tabs.add(new TabSpec("find", 2131428048, 2130837986, FindFragment.class, null));
        tabs.add(new TabSpec("message", 2131427969, 2130837988, MessageFragment.class, null));
        Bundle myArguments = new Bundle();
        myArguments.putBoolean("is_mine", true);
        myArguments.putLong("user_id", AuthPlatformManager.getInstance().getUserId());
        myArguments.putBoolean("is_public", false);
        myArguments.putBoolean("show_setting_btn", true);
        AuthPlatformManager authManager = AuthPlatformManager.getInstance();
        if (authManager.isLogin()) {
            myArguments.putString("user_name", authManager.getUserName());
            myArguments.putString("user_description", authManager.getUserDescription());
            myArguments.putString("avatar_url", authManager.getAvatarUrl());
        }
        tabs.add(new TabSpec("my", 2131428049, 2130837989, MyFragment.class, myArguments));
        setupTabs(bundle, tabs);
        bindTabClick("home");
        bindTabClick("find");
        bindTabClick("message");
        bindTabClick("my");
    }

    @Override
    protected View createTabIndicator(String tag, int labelRes, int iconRes) {
        // Inflated with attachToRoot false, so the view comes back unattached to tabContainer.
        View indicator = this.inflater.inflate(2130903226, this.tabContainer, false);
        ((TextView) indicator.findViewById(2131099892)).setText(getString(labelRes));
        ((ImageView) indicator.findViewById(2131100329)).setImageResource(iconRes);
        if (StringUtils.equals(tag, "message")) {
            this.messageBadgeView = indicator.findViewById(2131100333);
        }
        return indicator;
    }

    private void bindTabClick(String tag) {
        getTabIndicator(tag).setOnClickListener(new TabClickListener(this, tag));
    }

    @Override
    public void showColorHint(int iconRes, int textRes) {
        // The helper is created on first use. Nothing is shown once the activity is destroyed or
        // while tabHost is null.
        if (!isActivityDestroyed()) {
            if (this.popupHelper == null) {
                this.popupHelper = new ColorHintHelper(this);
            }
            if (this.tabHost != null) {
                this.popupHelper.show(this.tabHost, iconRes, textRes);
            }
        }
    }

    @Override
    public boolean isCurrentFragment(Fragment fragment) {
        // True only for the same instance as the current fragment. A null argument gives false
        // even when there is no current fragment.
        return fragment != null && fragment == getCurrentFragment();
    }
}
