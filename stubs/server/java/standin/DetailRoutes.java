// Stand-in server endpoints of an item's detail: item by id, item actions, deleting one's own post, reports.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

final class DetailRoutes {
    private DetailRoutes() {
    }

    static void register(final ApiServer server) {
        server.route("/2/essay/zone/item/", request -> {
            JSONObject essay = live(server, request.longParam("group_id", 0));
            return essay == null ? ApiServer.failure("no such item")
                    : ApiServer.success(itemJson(server, essay, request.longParam("user_id", 0)));
        });
        server.route("/2/essay/zone/item/action/", request -> {
            JSONObject essay = live(server, request.longParam("group_id", 0));
            long userId = request.longParam("user_id", 0);
            String action = request.param("action", "");
            if (essay == null) {
                return ApiServer.failure("no such item");
            }
            if (userId <= 0 && !action.equals("digg") && !action.equals("bury")) {
                return ApiServer.failure("login required");
            }
            JSONArray favorites = favorites(server, userId);
            int favorite = ApiServer.indexOf(favorites, essay.optLong("group_id"));
            switch (action) {
                case "digg":
                case "bury":
                    essay.put(action + "_count", essay.optInt(action + "_count") + 1);
                    break;
                case "repost":
                    essay.put("repost_count", essay.optInt("repost_count") + 1);
                    array(essay, "repost_user_ids").put(userId);
                    break;
                case "favorite":
                    if (favorite < 0) {
                        favorites.put(essay.optLong("group_id"));
                        essay.put("favorite_count", essay.optInt("favorite_count") + 1);
                    }
                    break;
                case "unfavorite":
                    if (favorite >= 0) {
                        favorites.remove(favorite);
                        essay.put("favorite_count", essay.optInt("favorite_count") - 1);
                    }
                    break;
                default:
                    return ApiServer.failure("unknown action");
            }
            return ApiServer.success(itemJson(server, essay, userId));
        });
        server.route("/2/essay/zone/item/delete/", request -> {
            JSONObject essay = live(server, request.longParam("group_id", 0));
            if (essay == null || essay.optLong("user_id") != request.longParam("user_id", 0)) {
                return ApiServer.failure("not your post");
            }
            essay.put("status", 0);
            return ApiServer.success(new JSONObject().put("group_id", essay.optLong("group_id")));
        });
        server.route("/2/essay/zone/item/report/", request -> {
            JSONObject essay = live(server, request.longParam("group_id", 0));
            if (essay == null || request.param("report_type", "").isEmpty()) {
                return ApiServer.failure("no such item or no reason");
            }
            server.data.getJSONArray("reports").put(new JSONObject().put("group_id", essay.optLong("group_id"))
                    .put("user_id", request.longParam("user_id", 0)).put("report_type", request.param("report_type", ""))
                    .put("text", request.param("text", "")));
            return ApiServer.success(new JSONObject());
        });
    }

    /** The essay with this id that has not been deleted, or null. */
    private static JSONObject live(ApiServer server, long groupId) {
        JSONObject essay = server.findBy("essays", "group_id", groupId);
        return essay != null && essay.optInt("status", 1) == 1 ? essay : null;
    }

    /** An essay as a list sends it, with whether the asking user has it among the favourites. */
    private static JSONObject itemJson(ApiServer server, JSONObject essay, long userId) throws Exception {
        return FeedRoutes.essayJson(server, essay)
                .put("user_favorite", ApiServer.indexOf(favorites(server, userId), essay.optLong("group_id")) >= 0);
    }

    /** The ids of the user's favourite essays (the seed users' favorites); none for no user. */
    private static JSONArray favorites(ApiServer server, long userId) throws Exception {
        JSONObject user = server.findBy("users", "user_id", userId);
        return user == null ? new JSONArray() : array(user, "favorites");
    }

    private static JSONArray array(JSONObject object, String field) throws Exception {
        if (!object.has(field)) {
            object.put(field, new JSONArray());
        }
        return object.getJSONArray(field);
    }
}
