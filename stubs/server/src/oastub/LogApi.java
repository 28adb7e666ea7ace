/*
 * The stub server's journal paths (part of the OA server stand-in): the journal list with its
 * filters and paging, and writing a journal, which is kept in memory for the run.
 */
package oastub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

class LogApi {

    /** Journals a page holds. */
    static final int PAGE = 15;

    static void register(StubServer server) {
        server.route("api.php/Log/getInfo", params -> list(server, params));
        server.route("api.php/Log/updateLog", params -> update(server, params));
    }

    /**
     * The journals the user (userid) may see and the filters keep, newest first: after firstid
     * all newer ones, after lastid the next page of older ones, else the first page. count is how
     * many match from that place on.
     */
    static Object list(StubServer server, Map<String, String> params) {
        String me = params.getOrDefault("userid", "");
        boolean boss = isBoss(server, me);
        String keyword = params.getOrDefault("keyword", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.table("journals")) {
            JsonObject log = element.getAsJsonObject();
            String author = log.get("userid").getAsString();
            List<String> cc = Arrays.asList(log.get("ccuids").getAsString().split(","));
            boolean commented = false;
            for (JsonElement c : log.getAsJsonArray("comments")) {
                commented |= c.getAsJsonObject().get("userid").getAsString().equals(me);
            }
            boolean hasComments = log.getAsJsonArray("comments").size() > 0;
            boolean all = boss && (is(params, "isboss") || is(params, "allcc"));
            if (!all && !author.equals(me) && !cc.contains(me) && !commented
                    || has(params, "loguid") && !author.equals(params.get("loguid"))
                    || has(params, "did") && !params.get("did").equals(field(server, author, "did"))
                    || is(params, "ismycc") && !cc.contains(me)
                    || is(params, "allcc") && log.get("ccuids").getAsString().isEmpty()
                    || is(params, "isbosscc") && cc.stream().noneMatch(u -> isBoss(server, u))
                    || is(params, "iscomment") && !(hasComments && (author.equals(me) || commented))
                    || !keyword.isEmpty() && !matches(server, log, keyword)) {
                continue;
            }
            found.add(log);
        }
        found.sort((a, b) -> Integer.compare(id(b), id(a)));
        List<JsonObject> from = new ArrayList<>();
        for (JsonObject log : found) {
            if (has(params, "firstid") && id(log) > Integer.parseInt(params.get("firstid"))
                    || has(params, "lastid") && id(log) < Integer.parseInt(params.get("lastid"))
                    || !has(params, "firstid") && !has(params, "lastid")) {
                from.add(log);
            }
        }
        if (from.isEmpty()) {
            return StubServer.fail("没有相关信息");
        }
        List<JsonObject> page = has(params, "firstid") ? from : from.subList(0, Math.min(PAGE, from.size()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : page) {
            JsonObject row = log.deepCopy();
            row.remove("readuids");
            row.addProperty("fullname", field(server, log.get("userid").getAsString(), "fullname"));
            boolean read = log.get("userid").getAsString().equals(me)
                    || Arrays.asList(log.get("readuids").getAsString().split(",")).contains(me);
            row.addProperty("isread", read ? "1" : "0");
            rows.add(row);
        }
        return StubServer.ok("count", String.valueOf(from.size()), "array", rows);
    }

    /** Stores a journal written by userid (all four parts needed), cc'd to ccuids. */
    static Object update(StubServer server, Map<String, String> params) {
        String me = params.getOrDefault("userid", "");
        if (server.find("users", "userid", me) == null) {
            return StubServer.fail("没有该用户");
        }
        JsonObject log = new JsonObject();
        int max = 0;
        for (JsonElement element : server.table("journals")) {
            max = Math.max(max, id(element.getAsJsonObject()));
        }
        log.addProperty("logid", String.valueOf(max + 1));
        log.addProperty("userid", me);
        log.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        for (int i = 1; i <= 4; i++) {
            String content = params.getOrDefault("content" + i, "");
            if (content.isEmpty()) {
                return StubServer.fail("日志内容不完整");
            }
            log.addProperty("content" + i, content);
        }
        log.addProperty("ccuids", params.getOrDefault("ccuids", ""));
        log.addProperty("readuids", "");
        log.add("comments", new JsonArray());
        server.table("journals").add(log);
        return StubServer.ok("logid", log.get("logid").getAsString());
    }

    private static boolean matches(StubServer server, JsonObject log, String keyword) {
        for (int i = 1; i <= 4; i++) {
            if (log.get("content" + i).getAsString().contains(keyword)) {
                return true;
            }
        }
        return field(server, log.get("userid").getAsString(), "fullname").contains(keyword);
    }

    private static String field(StubServer server, String userid, String name) {
        return server.lookup("users", "userid", userid, name);
    }

    private static boolean isBoss(StubServer server, String userid) {
        return "1".equals(field(server, userid, "isboss"));
    }

    private static boolean has(Map<String, String> params, String name) {
        return params.get(name) != null && !params.get(name).isEmpty();
    }

    private static boolean is(Map<String, String> params, String name) {
        return "1".equals(params.get(name));
    }

    private static int id(JsonObject log) {
        return Integer.parseInt(log.get("logid").getAsString());
    }
}
