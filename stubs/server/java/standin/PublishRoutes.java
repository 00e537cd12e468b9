// Stand-in server endpoints of publishing: media uploads and the posts of the new and old editors.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;

final class PublishRoutes {
    private PublishRoutes() {
    }

    static void register(final ApiServer server) {
        // the file is the body; the answer names it by uri and id, which a post then gives
        server.route("/2/essay/zone/upload/", request -> {
            if (request.longParam("user_id", 0) <= 0 || request.body.length == 0) {
                return ApiServer.failure(request.body.length == 0 ? "文件为空" : "请先登录");
            }
            int id = server.data.optInt("next_upload_id", 1);
            server.data.put("next_upload_id", id + 1);
            JSONObject upload = new JSONObject().put("id", id).put("uri", "upload" + id)
                    .put("type", request.param("type", "image")).put("size", request.body.length);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(request.body));
            if (image != null) {
                upload.put("width", image.getWidth()).put("height", image.getHeight());
            }
            server.data.append("uploads", upload);
            return ApiServer.success(upload);
        });
        server.route("/2/essay/zone/post/", request -> post(server, request,
                request.param("image_uris", "").split(","), request.param("video_uri", "")));
        server.route("/2/essay/zone/ugc/post/", request -> {
            JSONObject video = server.findBy("uploads", "id", request.longParam("video_id", 0));
            return post(server, request, request.param("image_uri", "").split(","), video == null ? "" : video.getString("uri"));
        });
    }

    /** Creates the signed-in user's essay in the channel from the text and the uploaded media. */
    private static JSONObject post(ApiServer server, ApiServer.Request request, String[] imageUris, String videoUri) throws Exception {
        long userId = request.longParam("user_id", 0);
        long channelId = request.longParam("channel_id", 0);
        String content = request.param("content", "").trim();
        if (userId <= 0) {
            return ApiServer.failure("请先登录");
        }
        if (server.findBy("channels", "id", channelId) == null) {
            return ApiServer.failure("没有这个频道");
        }
        JSONArray images = new JSONArray();
        for (String uri : imageUris) {
            JSONArray uploads = server.data.optJSONArray("uploads");
            for (int i = 0; uri.length() > 0 && uploads != null && i < uploads.length(); i++) {
                JSONObject upload = uploads.getJSONObject(i);
                if (uri.equals(upload.getString("uri"))) {
                    images.put(new JSONObject().put("url", "http://api.example/image/" + uri + ".png")
                            .put("width", upload.optInt("width")).put("height", upload.optInt("height")));
                }
            }
        }
        if (content.length() == 0 && images.length() == 0 && videoUri.length() == 0) {
            return ApiServer.failure("内容不能为空");
        }
        int id = server.data.optInt("next_group_id", 9101);
        server.data.put("next_group_id", id + 1);
        JSONObject essay = new JSONObject().put("group_id", id).put("channel_id", channelId).put("user_id", userId)
                .put("create_time", System.currentTimeMillis() / 1000).put("content", content).put("images", images)
                .put("status", 1);
        if (videoUri.length() > 0) {
            essay.put("video_uri", videoUri);
        }
        server.data.getJSONArray("essays").put(essay);
        return ApiServer.success(FeedRoutes.essayJson(server, essay));
    }
}
