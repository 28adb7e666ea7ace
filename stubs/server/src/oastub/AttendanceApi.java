/*
 * Part of the OA server stand-in: the boss's attendance statistics, computed from the seed
 * attendance records (types 1-4, each with its fine) and leave records (types 5-11, in days).
 */
package oastub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class AttendanceApi {

    static void register(StubServer server) {
        server.route("api.php/Boss/attendanceMonthPie", params -> monthPie(server, params));
    }

    /**
     * The month's (date: yyyy-MM) attendance of one type by department (only did's when given):
     * type 0 the fines in 元, types 1-4 the times (次), leave types 5-11 the days (天); with the
     * persons and occurrences, each department's percent of the total (allnum), largest first.
     */
    static Object monthPie(StubServer server, Map<String, String> params) {
        String type = params.getOrDefault("type", "");
        String month = StubServer.month(params.getOrDefault("date", ""));
        String did = params.getOrDefault("did", "");
        int typeNumber;
        try {
            typeNumber = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return StubServer.fail("没有该考勤类型");
        }
        boolean leave = typeNumber >= 5;
        String unit = typeNumber == 0 ? "元" : leave ? "天" : "次";
        Map<String, int[]> byDepartment = new TreeMap<>();
        Map<String, Set<String>> persons = new TreeMap<>();
        for (JsonObject record : server.dated(leave ? "leaves" : "attendance", "date", month)) {
            String recordDid = record.get("did").getAsString();
            if ((typeNumber != 0 && !type.equals(record.get("type").getAsString()))
                    || (!did.isEmpty() && !did.equals(recordDid))) {
                continue;
            }
            int amount = typeNumber == 0 ? record.get("fine").getAsInt() : leave ? record.get("days").getAsInt() : 1;
            int[] sums = byDepartment.computeIfAbsent(recordDid, k -> new int[2]);
            sums[0] += amount;
            sums[1]++;
            persons.computeIfAbsent(recordDid, k -> new HashSet<>()).add(record.get("userid").getAsString());
        }
        int all = 0;
        for (int[] sums : byDepartment.values()) {
            all += sums[0];
        }
        if (all == 0) {
            return StubServer.fail(month + "没有考勤记录");
        }
        List<Map<String, String>> array = new ArrayList<>();
        for (Map.Entry<String, int[]> entry : byDepartment.entrySet()) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("did", entry.getKey());
            item.put("dname", server.lookup("departments", "did", entry.getKey(), "dname"));
            item.put("type", type);
            item.put("num", String.valueOf(entry.getValue()[0]));
            item.put("number", String.valueOf(entry.getValue()[1]));
            item.put("person", String.valueOf(persons.get(entry.getKey()).size()));
            item.put("percent", StubServer.percent(entry.getValue()[0], all));
            array.add(item);
        }
        array.sort((a, b) -> Integer.parseInt(b.get("num")) - Integer.parseInt(a.get("num")));
        return StubServer.ok("unit", unit, "allnum", String.valueOf(all), "array", array);
    }
}
