package com.ss.android.essay.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The image editor's settings, kept in preferences: whether the font page is still new to the
 * user, the font chosen for text on images ("" for the default) and the publish drafts.
 */
public class LibSettings {
    private static LibSettings instance;
    private final SharedPreferences prefs;

    private LibSettings(Context context) {
        prefs = context.getSharedPreferences("lib_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new LibSettings(context.getApplicationContext());
    }

    public static LibSettings getInstance() {
        return instance;
    }

    public boolean shouldShowFontHint() {
        return !prefs.getBoolean("font_page_seen", false);
    }

    public void setFontPageSeen() {
        prefs.edit().putBoolean("font_page_seen", true).commit();
    }

    public String getFontPath() {
        return prefs.getString("font_path", "");
    }

    public void setFontPath(String path) {
        prefs.edit().putString("font_path", path).commit();
    }

    /** The saved draft of a channel, or null. */
    public String getDraft(int channelId) {
        return prefs.getString("draft_" + channelId, null);
    }

    /** Saves a channel's draft; null removes it. */
    public void setDraft(int channelId, String draft) {
        prefs.edit().putString("draft_" + channelId, draft).commit();
    }
}
