// Stand-in server endpoints: device registration, config, essay lists, profiles, notifications.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FeedRoutes {
    private FeedRoutes() {
    }

    static void register(final ApiServer server) {
        server.route("/2/device/register/", request -> {
            int next = server.data.optInt("next_device_id", 1);
            server.data.put("next_device_id", next + 1);
            return ApiServer.success(new JSONObject().put("device_id", "device-" + next));
        });
        server.route("/2/essay/zone/config/", request -> ApiServer.success(new JSONObject()
                .put("channels", ListRoutes.withFollowState(server.data.getJSONArray("channels"), request.longParam("user_id", 0)))
                .put("categories", server.data.getJSONArray("categories"))
                .put("report_options", server.data.getJSONArray("report_options"))
                .put("max_content_length", server.data.optInt("max_content_length"))));
        server.route("/2/essay/zone/list/", request -> list(server, request));
        server.route("/2/essay/zone/user/profile/", request -> {
            JSONObject user = server.findBy("users", "user_id", request.longParam("user_id", 0));
            return user == null ? ApiServer.failure("no such user") : ApiServer.success(user);
        });
        server.route("/2/essay/zone/unread/", request -> {
            JSONObject counts = new JSONObject().put("10", 0).put("11", 0);
            for (JSONObject note : notifications(server, request.longParam("user_id", 0))) {
                if (!note.optBoolean("read")) {
                    String type = String.valueOf(note.getInt("type"));
                    counts.put(type, counts.optInt(type) + 1);
                }
            }
            return ApiServer.success(counts);
        });
        server.route("/2/essay/zone/notifications/", request -> {
            JSONArray out = new JSONArray();
            for (JSONObject note : notifications(server, request.longParam("user_id", 0))) {
                out.put(new JSONObject(note.toString()).put("unread", !note.optBoolean("read"))
                        .put("from_user", server.findBy("users", "user_id", note.optLong("from_user_id"))));
                note.put("read", true);
            }
            return ApiServer.success(out);
        });
    }

    /** A user's notifications, newest first. */
    private static List<JSONObject> notifications(ApiServer server, long userId) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = server.data.optJSONArray("notifications");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.getJSONObject(i).optLong("user_id") == userId) {
                found.add(all.getJSONObject(i));
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
        return found;
    }

    /** An essay as the lists send it: with its author embedded. */
    static JSONObject essayJson(ApiServer server, JSONObject essay) throws Exception {
        return new JSONObject(essay.toString()).put("user", server.findBy("users", "user_id", essay.optLong("user_id")))
                .put("share_url", "http://api.example/item/" + essay.optLong("group_id") + "/");
    }

    /**
     * A page of a list, newest first: the essays that the list holds, created after min_time and
     * before max_time (0 for no bound), count of them at most.
     */
    private static JSONObject list(ApiServer server, ApiServer.Request request) throws Exception {
        long minTime = request.longParam("min_time", 0);
        long maxTime = request.longParam("max_time", 0);
        int count = (int) request.longParam("count", 20);
        List<JSONObject> matching = new ArrayList<JSONObject>();
        JSONArray essays = server.data.getJSONArray("essays");
        for (int i = 0; i < essays.length(); i++) {
            JSONObject essay = essays.getJSONObject(i);
            long created = essay.optLong("create_time");
            if (inList(server, request, essay) && (minTime <= 0 || created > minTime) && (maxTime <= 0 || created < maxTime)) {
                matching.add(essay);
            }
        }
        Collections.sort(matching, (a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
        JSONArray page = new JSONArray();
        for (int i = 0; i < matching.size() && i < count; i++) {
            page.put(essayJson(server, matching.get(i)));
        }
        return ApiServer.success(page).put("has_more", matching.size() > count)
                .put("query_time", System.currentTimeMillis() / 1000);
    }

    private static boolean inList(ApiServer server, ApiServer.Request request, JSONObject essay) {
        long channelId = request.longParam("channel_id", -1);
        long listId = request.longParam("list_id", 50);
        boolean listed = listId == 51 || listId == VoteRoutes.VOTE_LIST ? VoteRoutes.awaitsReview(server, request, essay)
                : ListRoutes.inUserList(server, request, essay) && essay.optInt("status", 1) == 1;
        return listed && (channelId <= 0 || essay.optLong("channel_id") == channelId);
    }
}
