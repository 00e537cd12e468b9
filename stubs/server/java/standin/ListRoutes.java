// Stand-in server endpoints: search, a user's posts and favourites, channels of a user or a category, follow.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ListRoutes {
    private ListRoutes() {
    }

    static void register(final ApiServer server) {
        server.route("/api/2/essay/yisi/search", request -> search(server, request.param("keyword", "")));
        server.route("/2/essay/zone/channel/follow/", request -> follow(server, request, true));
        server.route("/2/essay/zone/channel/unfollow/", request -> follow(server, request, false));
        server.route("/2/essay/zone/user/channels/", request -> {
            long userId = request.longParam("user_id", 0);
            JSONArray out = new JSONArray();
            JSONArray channels = server.data.getJSONArray("channels");
            for (int i = 0; i < channels.length(); i++) {
                if (ApiServer.indexOf(channels.getJSONObject(i).optJSONArray("followers"), userId) >= 0) {
                    out.put(channelJson(channels.getJSONObject(i), userId));
                }
            }
            return ApiServer.success(out);
        });
        server.route("/2/essay/zone/category/channels/", request -> {
            JSONObject category = server.findBy("categories", "id", request.longParam("category_id", 0));
            if (category == null) {
                return ApiServer.failure("no such category");
            }
            JSONArray ids = category.getJSONArray("channel_ids");
            JSONArray out = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                out.put(channelJson(server.findBy("channels", "id", ids.getLong(i)), request.longParam("user_id", 0)));
            }
            return ApiServer.success(out);
        });
    }

    /** Channels as the app reads them: each marked is_followed for the asking user. */
    static JSONArray withFollowState(JSONArray channels, long userId) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < channels.length(); i++) {
            out.put(channelJson(channels.getJSONObject(i), userId));
        }
        return out;
    }

    private static JSONObject channelJson(JSONObject channel, long userId) throws Exception {
        return new JSONObject(channel.toString()).put("is_followed", ApiServer.indexOf(channel.optJSONArray("followers"), userId) >= 0);
    }

    /**
     * Whether an essay belongs to a user's list: 52 and 53 hold the user_id's posts, 54 and 55 the
     * essays in the user's favorites. Every other list holds every essay.
     */
    static boolean inUserList(ApiServer server, ApiServer.Request request, JSONObject essay) {
        long listId = request.longParam("list_id", 50);
        long userId = request.longParam("user_id", 0);
        if (listId == 52 || listId == 53) {
            return essay.optLong("user_id") == userId;
        }
        if (listId == 54 || listId == 55) {
            JSONObject user = server.findBy("users", "user_id", userId);
            return user != null && ApiServer.indexOf(user.optJSONArray("favorites"), essay.optLong("group_id")) >= 0;
        }
        return true;
    }

    /** The essays whose text holds the keyword, newest first. */
    private static JSONObject search(ApiServer server, String keyword) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray essays = server.data.getJSONArray("essays");
        for (int i = 0; i < essays.length() && keyword.length() > 0; i++) {
            JSONObject essay = essays.getJSONObject(i);
            if (essay.optInt("status", 1) == 1 && essay.optString("content").contains(keyword)) {
                found.add(essay);
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
        JSONArray out = new JSONArray();
        for (JSONObject essay : found) {
            out.put(FeedRoutes.essayJson(server, essay));
        }
        return ApiServer.success(out);
    }

    /** Adds or removes the user among the channel's followers, counting them in user_count. */
    private static JSONObject follow(ApiServer server, ApiServer.Request request, boolean follow) throws Exception {
        long userId = request.longParam("user_id", 0);
        JSONObject channel = server.findBy("channels", "id", request.longParam("channel_id", 0));
        if (userId <= 0 || channel == null) {
            return ApiServer.failure(userId <= 0 ? "login required" : "no such channel");
        }
        if (!channel.has("followers")) {
            channel.put("followers", new JSONArray());
        }
        JSONArray followers = channel.getJSONArray("followers");
        int at = ApiServer.indexOf(followers, userId);
        if (follow && at < 0) {
            followers.put(userId);
            channel.put("user_count", channel.optInt("user_count") + 1);
        } else if (!follow && at >= 0) {
            followers.remove(at);
            channel.put("user_count", channel.optInt("user_count") - 1);
        }
        return ApiServer.success(new JSONObject().put("is_followed", follow).put("user_count", channel.optInt("user_count")));
    }
}
