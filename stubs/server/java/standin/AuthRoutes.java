// Stand-in for the sign-in platforms' pages and the account server: sessions, bound platforms, shares.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;

/**
 * A platform's sign-in page (/2/auth/login/) answers at once with a redirect to the app's callback
 * URL (snssdk<aid>://auth/?platform=..&session_key=..): signed out, for the seed user who has
 * bound that platform (else the first user, who binds it); given a session_key, it binds the
 * platform to that user, or answers error=repeat_bind when another user has it. Sessions live in
 * data's "sessions" (key to user id); shares are kept in data's "shares".
 */
final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register(ApiServer server) {
        // Answers every call with a redirect to the app's callback and never with a page; the case
        // is picked by whether session_key names a live session.
        server.route("/2/auth/login/", request -> {
            String platform = request.param("platform", "");
            String key = request.param("session_key", null);
            String callback = "snssdk" + request.param("aid", "0") + "://auth/?platform=" + platform;
            JSONObject current = sessionUser(server, key);
            // No session, or an unknown key: sign in fresh and hand back a new key.
            if (current == null) {
                return new URI(callback + "&session_key=" + signIn(server, platform));
            }
            JSONObject owner = boundUser(server, platform);
            // Comparing references works because sessionUser and boundUser both return the very
            // objects held in data's users array.
            if (owner != null && owner != current) {
                return new URI(callback + "&error=repeat_bind");
            }
            // Binding an already bound platform adds nothing, so repeating a sign-in keeps the
            // list free of duplicates.
            bind(current, platform);
            return new URI(callback + "&session_key=" + key);
        });
        server.route("/2/auth/session/", request -> session(server, request.param("session_key", "")));
        // Any non-empty access_token is taken without checking it; an empty one counts as missing
        // because param falls back on empty values. The sign-in then goes by platform alone.
        server.route("/2/auth/token/", request -> request.param("access_token", null) == null
                ? ApiServer.failure("bad_token") : session(server, signIn(server, request.param("platform", ""))));
        server.route("/2/auth/unbind/", request -> {
            JSONObject user = sessionUser(server, request.param("session_key", null));
            // With no user the loop finds nothing and the answer is session_expired; a user who
            // lacks the platform gets not_bound.
            JSONArray platforms = user == null ? new JSONArray() : user.getJSONArray("platforms");
            for (int i = 0; i < platforms.length(); i++) {
                if (platforms.getString(i).equals(request.param("platform", ""))) {
                    platforms.remove(i);
                    // Only the first match is removed; the answer is built afterwards, so it
                    // already shows the shortened platforms list.
                    return session(server, request.param("session_key", ""));
                }
            }
            return ApiServer.failure(user == null ? "session_expired" : "not_bound");
        });
        server.route("/2/essay/zone/share/", request -> {
            JSONObject user = sessionUser(server, request.param("session_key", null));
            String platform = request.param("platform", "");
            if (user == null || !has(user.getJSONArray("platforms"), platform)) {
                return ApiServer.failure("not_bound");
            }
            JSONObject essay = server.findBy("essays", "group_id", request.longParam("item_id", 0));
            // A share is recorded even when no essay has that item_id; only the repost count
            // depends on finding it.
            if (essay != null) {
                essay.put("repost_count", essay.optInt("repost_count") + 1);
            }
            // org.json's append creates the shares array on first use and adds to it after that.
            server.data.append("shares", new JSONObject().put("user_id", user.getLong("user_id"))
                    .put("platform", platform).put("item_id", request.longParam("item_id", 0))
                    .put("text", request.param("text", "")));
            return ApiServer.success(new JSONObject());
        });
    }

    /**
     * Walks users in seed order, so when several users have the platform the first one wins.
     */
    private static JSONObject boundUser(ApiServer server, String platform) throws Exception {
        JSONArray users = server.data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (has(users.getJSONObject(i).getJSONArray("platforms"), platform)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean has(JSONArray platforms, String platform) {
        // Searches the array's JSON text for the quoted name: for ["weibo","qq"], "qq" is found,
        // but "q" is not, since its closing quote does not match.
        return platforms.toString().contains(JSONObject.quote(platform));
    }

    private static void bind(JSONObject user, String platform) throws Exception {
        if (!has(user.getJSONArray("platforms"), platform)) {
            user.getJSONArray("platforms").put(platform);
        }
    }

    /**
     * A platform nobody has falls to the first seed user and is bound there, so later sign-ins
     * find that same user through boundUser.
     */
    private static String signIn(ApiServer server, String platform) throws Exception {
        JSONObject user = boundUser(server, platform);
        if (user == null) {
            user = server.data.getJSONArray("users").getJSONObject(0);
            bind(user, platform);
        }
        if (!server.data.has("sessions")) {
            server.data.put("sessions", new JSONObject());
        }
        JSONObject sessions = server.data.getJSONObject("sessions");
        // The number after x is how many sessions existed before, so keys do not repeat: user 5
        // with 2 earlier sessions gets sk5x2.
        String key = "sk" + user.getLong("user_id") + "x" + sessions.length();
        sessions.put(key, user.getLong("user_id"));
        return key;
    }

    private static JSONObject sessionUser(ApiServer server, String key) {
        JSONObject sessions = server.data.optJSONObject("sessions");
        // An unknown key gives optLong's -1, which matches no user unless one has user_id -1.
        return key == null || sessions == null ? null : server.findBy("users", "user_id", sessions.optLong(key, -1));
    }

    private static JSONObject session(ApiServer server, String key) throws Exception {
        JSONObject user = sessionUser(server, key);
        // Works on a copy so session_key is not written into the stored user.
        return user == null ? ApiServer.failure("session_expired")
                : ApiServer.success(new JSONObject(user.toString()).put("session_key", key));
    }
}
