/*
 * Shows the app settings screen. initData gets the AppSettings singleton and two helpers, then
 * bindSettingViews looks up the views, copies the stored settings into their selected and checked
 * states, and attaches the shared click and radio listeners. onResume refreshes the update badge
 * and starts a background pass that measures the cache size. onPause writes changes back through
 * syncSettings, but only when pendingSync has been set. The SettingsActionListener callbacks
 * refresh the badge after an update check, and show an empty cache after the cache is cleared.
 */
package com.ss.android.essay.zone.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.update.UpdateManager;
import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.TaskRunner;
import com.ss.android.essay.zone.AppSettings;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.app.SettingsActionHelper;
import com.ss.android.sdk.app.SettingsActionListener;

/**
 * 系统设置页面
 */
public class SettingActivity extends BaseActivity implements SettingsActionListener
{
    /**
     * Each field below is bound in bindSettingViews, so none can be read before initData has run.
     */
    View pushItem;
    View thirdAccountItem;
    View qzoneDeviceItem;
    View updateItem;
    View aboutItem;
    View ticketLightItem;
    View soundItem;
    View vibrateItem;
    View pokeText;
    View relationsText;
    View commentsText;
    View nightModeItem;
    View updateBadge;
    RadioGroup sizeRadioGroup;
    RadioGroup qualityRadioGroup;
    TextView clearCacheInfoText;
    TextView cacheRemainText;
    RadioButton smallSizeButton;
    RadioButton bigSizeButton;
    RadioButton hugeSizeButton;
    RadioButton hdQualityButton;
    RadioButton writingQualityButton;
    RadioButton normalQualityButton;
    TextView cacheSizeText;
    View aboutInfoContainer;
    /**
     * Dirty flag for settings changes. syncSettings resets it before saving, so several pauses
     * after one change save only once.
     */
    boolean pendingSync = false;
    SettingsActionHelper actionHelper;
    SettingsHelper settingsHelper;
    AppSettings appSettings;
    /**
     * Passed into the same format string as a measured size, so a cleared cache reads like any
     * other size.
     */
    final String emptyCacheSize = "0.0M";
    /**
     * Both radio groups share this one listener, so it has to tell the font size group from the
     * image quality group.
     */
    final RadioGroup.OnCheckedChangeListener radioCheckListener = new SettingCheckedChangeListener(this);

    private View.OnClickListener clickListener = new SettingClickListener(this);
    /**
     * Built once per activity, and refreshCacheSize queues it again on every resume.
     */
    private TaskRunner cacheThread = new TaskRunner(new RefreshCacheTask(this), "refresh-cache-thread", false);

    public SettingActivity()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return 2130903183;
    }

    @Override
    protected void initData()
    {
        super.initData();
        appSettings = AppSettings.getInstance();
        actionHelper = new SettingsActionHelper(this, this, this);
        settingsHelper = new SettingsHelper(this);
        initTitle();
        bindSettingViews();
        // Logged after the views are bound, under the category that reportEvent adds.
        reportEvent("enter");
    }

    void initTitle()
    {
        titleView.setText(2131427686);
    }

    void bindSettingViews()
    {
        pushItem = findViewById(R.id.push_item);
        thirdAccountItem = findViewById(R.id.third_account);
        qzoneDeviceItem = findViewById(R.id.qzone_device);
        updateItem = findViewById(R.id.update_item);
        aboutItem = findViewById(R.id.about_item);
        ticketLightItem = findViewById(R.id.ticket_light);
        soundItem = findViewById(R.id.sound_item);
        vibrateItem = findViewById(R.id.vibrate_item);
        pokeText = findViewById(R.id.poke_txt);
        relationsText = findViewById(R.id.relations_txt);
        commentsText = findViewById(R.id.comments_txt);
        nightModeItem = findViewById(R.id.offline_txt);
        sizeRadioGroup = (RadioGroup)findViewById(R.id.radio_group_size);
        qualityRadioGroup = (RadioGroup)findViewById(R.id.radio_group_quality);
        smallSizeButton = (RadioButton)findViewById(R.id.rb_small);
        bigSizeButton = (RadioButton)findViewById(R.id.rb_big);
        hugeSizeButton = (RadioButton)findViewById(R.id.rb_huge);
        hdQualityButton = (RadioButton)findViewById(R.id.rb_hd);
        writingQualityButton = (RadioButton)findViewById(R.id.rb_writing);
        normalQualityButton = (RadioButton)findViewById(R.id.rb_normal);
        clearCacheInfoText = (TextView)findViewById(R.id.clear_cache_item_info);
        cacheRemainText = (TextView)findViewById(R.id.cache_remain_size_info);
        // Uses the same view id as clearCacheInfoText, so both fields refer to one TextView.
        // refreshCacheSize writes through this field.
        cacheSizeText = (TextView)findViewById(R.id.clear_cache_item_info);
        aboutInfoContainer = findViewById(R.id.about_info_container);
        updateBadge = findViewById(R.id.update_unread_badge);
        pushItem.setOnClickListener(clickListener);
        thirdAccountItem.setOnClickListener(clickListener);
        updateItem.setOnClickListener(clickListener);
        qzoneDeviceItem.setOnClickListener(clickListener);
        aboutItem.setOnClickListener(clickListener);
        // Each of these boolean settings is shown as the selected state of its item.
        pokeText.setSelected(appSettings.isPokeEnabled());
        relationsText.setSelected(appSettings.isRelationsEnabled());
        commentsText.setSelected(appSettings.isCommentsEnabled());
        nightModeItem.setSelected(appSettings.isNightMode());
        ticketLightItem.setOnClickListener(clickListener);
        soundItem.setOnClickListener(clickListener);
        vibrateItem.setOnClickListener(clickListener);
        nightModeItem.setOnClickListener(clickListener);
        int mode;
        int value;
        mode = appSettings.getFontSize();
        // Codes 1, 2 and 3 check the small, big and huge buttons. Any other code leaves the size
        // group with nothing checked.
        if(mode == 1)
            smallSizeButton.setChecked(true);
        else if(mode == 2)
            bigSizeButton.setChecked(true);
        else if(mode == 3)
            hugeSizeButton.setChecked(true);
        mode = appSettings.getImageQualityMode();
        value = appSettings.getImageQualityLevel();
        // Mode 1 with level 0 checks HD, and mode 1 with level 1 checks the writing button. Mode 0
        // checks normal whatever the level. Any other pair, such as mode 1 with level 2, leaves
        // nothing checked.
        if(mode == 1) {
            if(value == 0)
                hdQualityButton.setChecked(true);
            else if(value == 1)
                writingQualityButton.setChecked(true);
        }else if(mode == 0)
            normalQualityButton.setChecked(true);
        // The listeners are attached only after the initial setChecked calls, so restoring the
        // saved state does not reach radioCheckListener as a user change.
        sizeRadioGroup.setOnCheckedChangeListener(radioCheckListener);
        qualityRadioGroup.setOnCheckedChangeListener(radioCheckListener);
        String cacheSize = appSettings.getCacheInfo().getSizeText();
        // The size text is the argument of a format string resource. For example, a size text of
        // "12.5M" is inserted into that string.
        cacheSize = String.format(getString(2131427999), cacheSize);
        clearCacheInfoText.setText(cacheSize);
        cacheRemainText.setText(appSettings.getCacheRemainText());
        // With updates turned off, qzoneDeviceItem is hidden and updateItem gets a different
        // background drawable.
        if (!appSettings.isUpdateEnabled()) {
            qzoneDeviceItem.setVisibility(View.GONE);
            DpUtils.setViewBackground(updateItem, 2130837686);
        }
    }

    void syncSettings()
    {
        if(pendingSync)
        {
            // Reset before the save. A later pause saves nothing until the flag is set again.
            pendingSync = false;
            if(appSettings != null)
            {
                appSettings.saveSettings(this);
                appSettings.notifySettingsChanged();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        updateUpdateBadge();
        refreshCacheSize(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saving here persists any changes before the screen goes to the background or is closed.
        syncSettings();
    }

    void updateUpdateBadge()
    {
        UpdateManager updateManager = UpdateManager.getInstance();
        if(updateManager != null)
        {
            // The badge shows only when an update is available and updates are enabled. If
            // UpdateManager returns null, the badge is left as it was.
            if(updateManager.hasUpdate() && appSettings.isUpdateEnabled())
                updateBadge.setVisibility(View.VISIBLE);
            else
                updateBadge.setVisibility(View.GONE);
        }
    }

    /**
     * cleared means the cache was just emptied, so "0.0M" is shown at once and no background
     * pass runs. Otherwise cacheThread is queued. Both do nothing once the view is no longer
     * valid.
     */
    void refreshCacheSize(boolean cleared)
    {
        if(!isActivityDestroyed() && cacheSizeText != null)
            if(cleared)
                cacheSizeText.setText(String.format(getString(2131427999), emptyCacheSize));
            else
                cacheThread.execute();
    }

    @Override
    public void onUpdateChecked()
    {
        updateUpdateBadge();
    }

    @Override
    public void onCacheCleared()
    {
        // Shows the empty size directly, because a freshly cleared cache needs no background
        // measurement.
        refreshCacheSize(true);
        reportEvent("clear_cache");
    }

    private void reportEvent(String action) {
        // Every event from this screen uses the category "system_settings", and the action is
        // passed as the tag.
        sendEvent("system_settings", action);
    }

    private void sendEvent(String category, String tag)
    {
        EventLogger.onEvent(this, category, tag);
    }
}
