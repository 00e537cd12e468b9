// Stand-in server endpoints of comments: an item's comments by order, posting, digg and bury, god comments and a user's comments.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Routes read and change data's comments and essays in place; every comment answered is a copy
 * with its author attached, built by json.
 */
final class CommentRoutes {
    /** A comment with this many diggs is a god comment. */
    private static final int GOD_DIGGS = 20;
    /**
     * Newest first; a comment without create_time counts as 0 and sorts last.
     */
    private static final Comparator<JSONObject> RECENT = (a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time"));
    /**
     * Most diggs first; ties fall back to newest first.
     */
    private static final Comparator<JSONObject> HOT = ((Comparator<JSONObject>) (a, b) ->
            Integer.compare(b.optInt("digg_count"), a.optInt("digg_count"))).thenComparing(RECENT);

    private CommentRoutes() {
    }

    static void register(final ApiServer server) {
        // list_type 2 (default) recent, 1 hot, 3 top (god) comments of an item; -1 adds the first hot
        // page, -2 the first hot and top pages, to the recent one
        server.route("/2/essay/zone/comment/list/", request -> {
            JSONObject essay = server.findBy("essays", "group_id", request.longParam("group_id", 0));
            if (essay == null) {
                return ApiServer.failure("no such item");
            }
            long groupId = essay.optLong("group_id");
            int type = (int) request.longParam("list_type", 2);
            // Negative list types always start at 0 and ignore offset.
            int offset = type < 0 ? 0 : (int) request.longParam("offset", 0);
            int count = (int) request.longParam("count", 20);
            Predicate<JSONObject> ofItem = c -> c.optLong("group_id") == groupId;
            Predicate<JSONObject> god = c -> ofItem.test(c) && c.optInt("digg_count") >= GOD_DIGGS;
            List<JSONObject> all = find(server, ofItem, RECENT);
            // For type 2 and the negative types the main list is the recent one, so main and all
            // are the same list.
            List<JSONObject> main = type == 1 ? find(server, ofItem, HOT) : type == 3 ? find(server, god, HOT) : all;
            // top_comment_id: that comment, when the list holds it, leads it
            JSONObject top = server.findBy("comments", "id", request.longParam("top_comment_id", 0));
            // remove matches by identity, since JSONObject keeps Object's equals; that works
            // because find and findBy hand out the same stored objects. A top that is missing or
            // not in the list leaves the order alone.
            if (main.remove(top)) {
                main.add(0, top);
            }
            // total_number counts all of the item's comments, whichever list type was asked.
            JSONObject answer = page(server, ApiServer.success(null), main, offset, count, "data", "has_more")
                    .put("total_number", all.size()).put("ban_comment", essay.optBoolean("ban_comment"));
            if (type < 0) {
                // Hot and top pages always start at 0 and reuse count; with list_type -2 the
                // answer carries data, hot_comments and top_comments, each with its own more flag.
                page(server, answer, find(server, ofItem, HOT), 0, count, "hot_comments", "hot_has_more");
            }
            return type == -2 ? page(server, answer, find(server, god, HOT), 0, count, "top_comments", "top_has_more") : answer;
        });
        // a comment, or with repost_id a repost quoting that comment, by a signed-in user
        server.route("/2/essay/zone/comment/post/", request -> {
            JSONObject essay = server.findBy("essays", "group_id", request.longParam("group_id", 0));
            long userId = request.longParam("user_id", 0);
            String text = request.param("text", "").trim();
            // Text is trimmed first, so whitespace-only text is refused; a missing user_id gives 0
            // and is refused too.
            if (essay == null || userId <= 0 || text.isEmpty() || essay.optBoolean("ban_comment")) {
                return ApiServer.failure("no such item, not signed in, no text or comments banned");
            }
            JSONArray comments = server.data.getJSONArray("comments");
            // The new id is one past the largest one present: ids 3, 9 and 4 give 10, and no
            // comments at all give 1.
            long id = 0;
            for (int i = 0; i < comments.length(); i++) {
                id = Math.max(id, comments.getJSONObject(i).optLong("id"));
            }
            JSONObject quoted = server.findBy("comments", "id", request.longParam("repost_id", 0));
            JSONObject comment = new JSONObject().put("id", id + 1).put("group_id", essay.optLong("group_id"))
                    .put("user_id", userId).put("create_time", System.currentTimeMillis() / 1000).put("text", text)
                    .put("digg_count", 0).put("bury_count", 0).put("reply_to_user_id", quoted == null ? 0 : quoted.optLong("user_id"));
            comments.put(comment);
            // The item's comment_count goes up with each post, matching the stored comments.
            essay.put("comment_count", essay.optInt("comment_count") + 1);
            return ApiServer.success(json(server, comment));
        });
        server.route("/2/essay/zone/comment/action/", request -> {
            JSONObject comment = server.findBy("comments", "id", request.longParam("comment_id", 0));
            String action = request.param("action", "");
            if (comment == null || !(action.equals("digg") || action.equals("bury"))) {
                return ApiServer.failure("no such comment or action");
            }
            // The counter name comes from the action, so digg updates digg_count and bury updates
            // bury_count; every call adds one.
            comment.put(action + "_count", comment.optInt(action + "_count") + 1);
            return ApiServer.success(json(server, comment));
        });
        // list 60: the god comments of all items; 56 / 57: the comments of user_id
        server.route("/2/essay/zone/comment/feed/", request -> {
            long listId = request.longParam("list_id", 0);
            long userId = request.longParam("user_id", 0);
            // Any list_id other than 60 filters by user_id, and with no user_id (0) the list is
            // empty.
            Predicate<JSONObject> wanted = listId == 60 ? c -> c.optInt("digg_count") >= GOD_DIGGS
                    : c -> userId > 0 && c.optLong("user_id") == userId;
            return page(server, ApiServer.success(null), find(server, wanted, RECENT), (int) request.longParam("offset", 0),
                    (int) request.longParam("count", 20), "data", "has_more");
        });
    }

    /**
     * Returns the stored objects themselves, not copies, sorted by order.
     */
    private static List<JSONObject> find(ApiServer server, Predicate<JSONObject> wanted, Comparator<JSONObject> order)
            throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = server.data.getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            if (wanted.test(all.getJSONObject(i))) {
                found.add(all.getJSONObject(i));
            }
        }
        found.sort(order);
        return found;
    }

    /** Puts the comments from offset, at most count, under key, and whether more follow under more. */
    private static JSONObject page(ApiServer server, JSONObject into, List<JSONObject> found, int offset, int count,
            String key, String more) throws Exception {
        JSONArray page = new JSONArray();
        // With 45 comments, offset 40 and count 20 this gives items 40 to 44 and more false;
        // offset 0 gives 0 to 19 and more true.
        for (int i = offset; i < found.size() && i < offset + count; i++) {
            page.put(json(server, found.get(i)));
        }
        return into.put(key, page).put(more, found.size() > offset + count);
    }

    /** A comment with its author and the name of the user it answers. */
    private static JSONObject json(ApiServer server, JSONObject comment) throws Exception {
        // org.json's put with a null value removes the key, so an unknown author leaves out user
        // and a missing reply target leaves out reply_to_user_name.
        JSONObject replyTo = server.findBy("users", "user_id", comment.optLong("reply_to_user_id"));
        return new JSONObject(comment.toString()).put("user", server.findBy("users", "user_id", comment.optLong("user_id")))
                .put("reply_to_user_name", replyTo == null ? null : replyTo.optString("name"));
    }
}
