package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The monitor SDK's endpoints (its settings from seed.json's "monitor", and the upload, whose items
 * are kept in data's "monitor_uploads") and the update check against seed.json's "update".
 */
final class MonitorRoutes {

    private MonitorRoutes() {
    }

    static void register(ApiServer server) {
        server.route("/monitor/settings/", request -> ApiServer.success(server.data.getJSONObject("monitor")));
        server.route("/monitor/collect/", request -> {
            JSONArray items = new JSONObject(new String(request.body, StandardCharsets.UTF_8)).getJSONArray("data");
            for (int i = 0; i < items.length(); i++) {
                server.data.append("monitor_uploads", items.get(i));
            }
            return ApiServer.success(new JSONObject());
        });
        server.route("/check_version/", request -> {
            JSONObject update = server.data.optJSONObject("update");
            if (update == null || update.optLong("version_code") <= request.longParam("update_version_code", 0)) {
                return ApiServer.success(new JSONObject().put("has_update", false));
            }
            return ApiServer.success(new JSONObject(update.toString()).put("has_update", true));
        });
    }
}
