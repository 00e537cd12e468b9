/*
 * Reads one image's address, fallback address and size from its JSON object, and tells a GIF by an
 * address ending in .gif, in any letter case.
 */
package com.ss.android.essay.zone.model;

import org.json.JSONObject;

/**
 * One image of an essay.
 */
public class ImageInfo {
    public String url;
    public String backupUrl;
    public int width;
    public int height;

    public ImageInfo(JSONObject json) {
        url = json.optString("url");
        // With null as the fallback, a missing backup_url stays null rather than becoming empty.
        backupUrl = json.optString("backup_url", null);
        width = json.optInt("width");
        height = json.optInt("height");
    }

    public boolean isGif() {
        return url != null && url.toLowerCase().endsWith(".gif");
    }
}
