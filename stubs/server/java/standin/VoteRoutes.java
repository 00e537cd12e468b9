// Stand-in server endpoints of the review and vote screens: votes on the essays awaiting review (status 2).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

final class VoteRoutes {
    static final long VOTE_LIST = 58;

    private VoteRoutes() {
    }

    static void register(final ApiServer server) {
        // a vote: 1 white, 2 black, kept in votes
        server.route("/2/essay/zone/vote/", request -> {
            JSONObject essay = server.findBy("essays", "group_id", request.longParam("item_id", 0));
            long vote = request.longParam("vote", 0);
            if (essay == null || essay.optInt("status") != 2 || (vote != 1 && vote != 2)) {
                return ApiServer.failure("bad vote");
            }
            server.data.append("votes", new JSONObject().put("item_id", essay.getLong("group_id"))
                    .put("user_id", request.longParam("user_id", 0)).put("vote", vote));
            return ApiServer.success(new JSONObject());
        });
    }

    /**
     * Whether an essay belongs to list 51 (review: the essays awaiting review) or 58 (votes: those
     * of them that the asking user has not voted on).
     */
    static boolean awaitsReview(ApiServer server, ApiServer.Request request, JSONObject essay) {
        JSONArray votes = request.longParam("list_id", 0) == VOTE_LIST ? server.data.optJSONArray("votes") : null;
        for (int i = 0; votes != null && i < votes.length(); i++) {
            JSONObject vote = votes.optJSONObject(i);
            if (vote.optLong("item_id") == essay.optLong("group_id") && vote.optLong("user_id") == request.longParam("user_id", 0)) {
                return false;
            }
        }
        return essay.optInt("status", 1) == 2;
    }
}
