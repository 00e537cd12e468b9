package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.view.View;

import com.ss.android.sdk.activity.AccountActivity;

/**
 * The settings rows: the push, light, sound and vibrate rows flip the switch each holds (poke,
 * relations, comments and night mode); the others open the accounts, check for an update, clear
 * the cache or show the about text.
 */
class SettingClickListener implements View.OnClickListener {
    private final SettingActivity owner;

    SettingClickListener(SettingActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        SettingActivity o = owner;
        if (v == o.pushItem) {
            o.appSettings.setPokeEnabled(toggle(o.pokeText));
        } else if (v == o.ticketLightItem) {
            o.appSettings.setRelationsEnabled(toggle(o.relationsText));
        } else if (v == o.soundItem) {
            o.appSettings.setCommentsEnabled(toggle(o.commentsText));
        } else if (v == o.vibrateItem || v == o.nightModeItem) {
            o.appSettings.setNightMode(toggle(o.nightModeItem));
        } else if (v == o.thirdAccountItem) {
            o.startActivity(new Intent(o, AccountActivity.class));
        } else if (v == o.updateItem) {
            o.actionHelper.checkUpdate();
        } else if (v == o.qzoneDeviceItem) {
            o.actionHelper.clearCache();
        } else if (v == o.aboutItem) {
            o.aboutInfoContainer.setVisibility(o.aboutInfoContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private boolean toggle(View switchView) {
        switchView.setSelected(!switchView.isSelected());
        owner.pendingSync = true;
        return switchView.isSelected();
    }
}
