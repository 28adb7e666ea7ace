/*
 * Part of the OA server stand-in: the boss's task statistics, computed from the seed tasks.
 */
package oastub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class TaskApi {

    static void register(StubServer server) {
        server.route("api.php/Boss/taskStatistics", params -> statistics(server, params, "num"));
        server.route("api.php/Boss/taskMonthPie", params -> statistics(server, params, "allnum"));
    }

    /**
     * The tasks of the month in date (yyyy-MM, or a day of it) counted by status (type 1) or by
     * department (type 2), each with its share as a percent string; the total under totalName.
     */
    static Object statistics(StubServer server, Map<String, String> params, String totalName) {
        String date = params.getOrDefault("date", "");
        String month = date.length() >= 7 ? date.substring(0, 7) : date;
        boolean byDepartment = "2".equals(params.get("type"));
        Map<String, Integer> counts = new TreeMap<>();
        int total = 0;
        for (JsonElement row : server.table("tasks")) {
            JsonObject task = row.getAsJsonObject();
            if (StubServer.date(task.get("date").getAsString()).toString().startsWith(month + "-")) {
                counts.merge(task.get(byDepartment ? "did" : "status").getAsString(), 1, Integer::sum);
                total++;
            }
        }
        if (total == 0) {
            return StubServer.fail(month + "没有任务");
        }
        List<Map<String, String>> array = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            Map<String, String> item = new TreeMap<>();
            if (byDepartment) {
                item.put("did", count.getKey());
                item.put("dname", server.find("departments", "did", count.getKey()).get("dname").getAsString());
            } else {
                item.put("status", count.getKey());
            }
            item.put("num", String.valueOf(count.getValue()));
            item.put("percent", String.format(Locale.US, "%.1f%%", 100.0 * count.getValue() / total));
            array.add(item);
        }
        Map<String, Object> reply = StubServer.ok();
        reply.put(totalName, String.valueOf(total));
        reply.put("array", array);
        return reply;
    }
}
