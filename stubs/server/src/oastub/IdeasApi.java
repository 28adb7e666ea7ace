/*
 * Stand-in OA server: the ideas and suggestions (seed table "ideas", type 1 idea, 2 suggestion).
 */
package oastub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class IdeasApi {

    static void register(StubServer server) {
        // The ideas of a type (any type when none is given): everyone's with isall 1, else the user's.
        server.route("api.php/Ideasexamine/index", params -> {
            String type = params.getOrDefault("type", "");
            boolean all = "1".equals(params.get("isall"));
            List<Map<String, String>> array = new ArrayList<>();
            for (JsonElement e : server.table("ideas")) {
                JsonObject idea = e.getAsJsonObject();
                if ((type.isEmpty() || type.equals(idea.get("type").getAsString()))
                        && (all || idea.get("userid").getAsString().equals(params.get("userid")))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("id", idea.get("id").getAsString());
                    row.put("title", idea.get("title").getAsString());
                    row.put("fullname", server.lookup("users", "userid", idea.get("userid").getAsString(), "fullname"));
                    row.put("time", idea.get("time").getAsString());
                    array.add(row);
                }
            }
            if (array.isEmpty()) {
                return StubServer.fail("没有相关信息");
            }
            return StubServer.ok("array", array);
        });
    }
}
