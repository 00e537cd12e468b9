// Stand-in server endpoints of the image tools: a channel list's online images and the fonts.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class UgcRoutes {
    private UgcRoutes() {
    }

    static void register(final ApiServer server) {
        // list query type 1 is a channel list: category level 8 holds the channel's own images,
        // level 20 the images of all channels (of published essays only)
        server.route("/2/essay/zone/ugc/online/", request -> {
            if (request.longParam("list_query_type", 0) != 1) {
                return ApiServer.failure("unknown list type");
            }
            long channelId = request.longParam("channel_id", 0);
            boolean all = request.longParam("category_level", 0) == 20;
            JSONArray images = new JSONArray();
            JSONArray essays = server.data.getJSONArray("essays");
            for (int i = 0; i < essays.length(); i++) {
                JSONObject essay = essays.getJSONObject(i);
                JSONArray list = essay.optJSONArray("images");
                for (int j = 0; list != null && essay.optInt("status", 1) == 1 && (all || essay.optLong("channel_id") == channelId) && j < list.length(); j++) {
                    images.put(list.get(j));
                }
            }
            return ApiServer.success(images);
        });
        server.route("/2/essay/zone/ugc/fonts/", request -> ApiServer.success(server.data.getJSONArray("fonts")));
        server.route("/font/", request -> ("font " + request.path).getBytes(StandardCharsets.UTF_8));
    }
}
