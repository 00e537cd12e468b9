/*
 * Serves the upload manager: uploadFile sends one file to the upload endpoint, typed as image or
 * video and tagged with the signed-in user's id, and returns the uri from the answer; post then
 * sends the user, channel, content and those uris as one form. Both answers go through data, which
 * turns any answer whose message is not success into an exception carrying the server's reason.
 * The activity argument is not kept.
 */
package com.ss.android.essay.zone.ugc.publish;

import android.text.TextUtils;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.lib.publish.draft.Draft;
import com.ss.android.essay.lib.publish.draft.VideoDraft;
import com.ss.android.essay.lib.publish.upload.UploadManager;
import com.ss.android.essay.zone.ugc.publish.front.PublishActivity;
import com.ss.android.sdk.app.AuthPlatformManager;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The new editor's side of an upload: the signed-in user's media files, then the post naming them. */
public class PublishUploadCallback implements UploadManager.UploadCallback {
    private static final String HOST = "http://api.example/2/essay/zone/";

    public PublishUploadCallback(PublishActivity activity) {
    }

    public String uploadFile(String path, boolean video) throws Exception {
        return upload(path, video).getString("uri");
    }

    /** Uploads the file for the signed-in user; returns its uri and id. */
    public static JSONObject upload(String path, boolean video) throws Exception {
        return data(NetworkUtils.executeUpload(HOST + "upload/?type=" + (video ? "video" : "image") + "&user_id="
                + AuthPlatformManager.getInstance().getUserId(), new File(path)));
    }

    public void post(int channelId, Draft draft, List<String> uris) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(AuthPlatformManager.getInstance().getUserId()));
        params.put("channel_id", String.valueOf(channelId));
        params.put("content", draft.getContent());
        // A video draft sends its uris under video_uri, any other draft under image_uris; several
        // uris are joined with commas, so a and b become a,b.
        params.put(draft instanceof VideoDraft ? "video_uri" : "image_uris", TextUtils.join(",", uris));
        // The returned data is not used; the call is there so that a failure answer throws.
        data(NetworkUtils.executePost(HOST + "post/", params));
    }

    /** The data of a success answer; throws with the server's reason otherwise. */
    public static JSONObject data(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        if (!"success".equals(json.optString("message"))) {
            throw new Exception(json.optString("reason"));
        }
        // getJSONObject also throws when a success answer has no data object.
        return json.getJSONObject("data");
    }
}
