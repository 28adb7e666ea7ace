/*
 * Part of the OA server stand-in: the boss's task statistics, computed from the seed tasks.
 */
package oastub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class TaskApi {

    static void register(StubServer server) {
        server.route("api.php/Boss/taskStatistics",
                params -> statistics(server, params, "num", "2".equals(params.get("type")), ""));
        server.route("api.php/Boss/taskMonthPie",
                params -> statistics(server, params, "allnum", false, params.getOrDefault("type", "")));
    }

    /**
     * The tasks of the month in date (yyyy-MM, or a day of it) counted by status or by department,
     * each with its share as a percent string; the total under totalName. A status other than ""
     * and "0" (all) keeps only its own tasks.
     */
    static Object statistics(StubServer server, Map<String, String> params, String totalName,
            boolean byDepartment, String status) {
        String month = StubServer.month(params.getOrDefault("date", ""));
        List<JsonObject> tasks = server.dated("tasks", "date", month);
        if (!status.isEmpty() && !"0".equals(status)) {
            tasks.removeIf(task -> !status.equals(task.get("status").getAsString()));
        }
        if (tasks.isEmpty()) {
            return StubServer.fail(month + "没有任务");
        }
        List<Map<String, String>> array = new ArrayList<>();
        for (Map.Entry<String, Integer> count : StubServer.countBy(tasks, byDepartment ? "did" : "status").entrySet()) {
            Map<String, String> item = new TreeMap<>();
            if (byDepartment) {
                item.put("did", count.getKey());
                item.put("dname", server.lookup("departments", "did", count.getKey(), "dname"));
            } else {
                item.put("status", count.getKey());
            }
            item.put("num", String.valueOf(count.getValue()));
            item.put("percent", StubServer.percent(count.getValue(), tasks.size()));
            array.add(item);
        }
        return StubServer.ok(totalName, String.valueOf(tasks.size()), "array", array);
    }
}
