/*
 * Keeps one draft per channel as a JSON string in LibSettings. saveDraft writes the content, image
 * paths and video path, then reads the draft back through getDraft, so the caller gets the same
 * object a later load would build. A non-empty video field makes it a video draft whatever images
 * it lists; otherwise it is an image draft. The channelId field is set from the channel, yet every
 * method takes its own channel id.
 */
package com.ss.android.essay.zone.ugc.publish;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.essay.lib.publish.draft.Draft;
import com.ss.android.essay.lib.publish.draft.ImageDraft;
import com.ss.android.essay.lib.publish.draft.VideoDraft;
import com.ss.android.essay.lib.settings.LibSettings;
import com.ss.android.essay.zone.model.ChannelInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The new editor's drafts, one per channel, kept in LibSettings: a video draft or an image draft. */
public class PublishDataStore {
    public final int channelId;

    private PublishDataStore(int channelId) {
        this.channelId = channelId;
    }

    public static PublishDataStore forChannel(ChannelInfo channel) {
        return new PublishDataStore(channel.id);
    }

    public Draft getDraft(int channelId) {
        try {
            JSONObject json = new JSONObject(LibSettings.getInstance().getDraft(channelId));
            if (json.optString("video").length() > 0) {
                return new VideoDraft(json.optString("content"), json.optString("video"));
            }
            List<String> images = new ArrayList<String>();
            for (int i = 0; i < json.getJSONArray("images").length(); i++) {
                images.add(json.getJSONArray("images").getString(i));
            }
            return new ImageDraft(json.optString("content"), images);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public void clearDraft(Context context, int channelId) {
        // Writes null in place of the channel's draft string; the context is unused.
        LibSettings.getInstance().setDraft(channelId, null);
    }

    public Draft saveDraft(Context context, int channelId, String content, List<String> images, String videoPath) {
        // An empty or null video path is stored as an empty string, which getDraft then reads as
        // an image draft.
        LibSettings.getInstance().setDraft(channelId, "{\"content\":" + JSONObject.quote(content) + ",\"images\":"
                + new JSONArray(images) + ",\"video\":" + JSONObject.quote(TextUtils.isEmpty(videoPath) ? "" : videoPath) + "}");
        return getDraft(channelId);
    }
}
