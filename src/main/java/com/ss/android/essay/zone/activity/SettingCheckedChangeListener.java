/*
 * Writes the settings screen's radio choices to the app settings and marks them as needing a sync.
 */
package com.ss.android.essay.zone.activity;

import android.widget.RadioGroup;

import com.ss.android.essay.zone.R;

/** The font size (small, big, huge: 1 to 3) and image quality (hd, writing, normal) choices. */
class SettingCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final SettingActivity owner;

    SettingCheckedChangeListener(SettingActivity owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any group other than sizeRadioGroup is treated as the image quality group.
        if (group == owner.sizeRadioGroup) {
            owner.appSettings.setFontSize(checkedId == R.id.rb_huge ? 3 : checkedId == R.id.rb_big ? 2 : 1);
        } else if (checkedId == R.id.rb_normal) {
            owner.appSettings.setImageQuality(0, 0);
        } else {
            // rb_writing gives (1, 1), any other non-normal choice gives (1, 0), and rb_normal
            // gives (0, 0).
            owner.appSettings.setImageQuality(1, checkedId == R.id.rb_writing ? 1 : 0);
        }
        owner.pendingSync = true;
    }
}
