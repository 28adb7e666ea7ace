/*
 * Part of the OA server stand-in: the boss's task trend (a count a status a month over the
 * periods of a date type) and the month-on-month rows, computed from the seed tasks.
 */
package oastub;

import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TaskLineApi {

    private static final String[] STATUSES = { "1", "2", "3", "4", "5" };

    static void register(StubServer server) {
        server.route("api.php/Boss/taskIndex", params -> index(server, params));
        server.route("api.php/Boss/taskMonth", params -> month(server, params));
    }

    /**
     * The months of a date type: 1 the last six months, 2 the last twelve, 3 this year so far,
     * 4 last year; all up to this month.
     */
    static List<YearMonth> periods(String datetype, YearMonth now) {
        List<YearMonth> months = new ArrayList<>();
        YearMonth first;
        YearMonth end = now;
        switch (String.valueOf(datetype)) {
            case "1": first = now.minusMonths(5); break;
            case "2": first = now.minusMonths(11); break;
            case "3": first = now.withMonth(1); break;
            case "4": first = now.minusYears(1).withMonth(1); end = first.withMonth(12); break;
            default: return months;
        }
        for (YearMonth m = first; !m.isAfter(end); m = m.plusMonths(1)) {
            months.add(m);
        }
        return months;
    }

    static Object index(StubServer server, Map<String, String> params) {
        List<YearMonth> months = periods(params.get("datetype"), YearMonth.now());
        if (months.isEmpty()) {
            return StubServer.fail("没有这种统计方式");
        }
        List<Map<String, String>> num = new ArrayList<>();
        List<Map<String, Object>> chart = new ArrayList<>();
        int maxchart = 0;
        for (String status : STATUSES) {
            List<Map<String, String>> list = new ArrayList<>();
            int total = 0;
            for (YearMonth m : months) {
                Map<String, String> row = row(server, status, m);
                int count = Integer.parseInt(row.get("num"));
                total += count;
                maxchart = Math.max(maxchart, count);
                list.add(row);
            }
            Map<String, String> sum = new LinkedHashMap<>();
            sum.put("status", status);
            sum.put("num", String.valueOf(total));
            num.add(sum);
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("status", status);
            line.put("list", list);
            chart.add(line);
        }
        Map<String, Object> reply = rows(server, months.get(months.size() - 1));
        reply.put("num", num);
        reply.put("chart", chart);
        // The y ceiling: the top count rounded up to fives, so that the five grid steps are whole.
        reply.put("maxchart", String.valueOf((maxchart + 4) / 5 * 5));
        return reply;
    }

    /** The rows of the month in date (yyyy-MM) and of the month before. */
    static Object month(StubServer server, Map<String, String> params) {
        try {
            return rows(server, YearMonth.parse(params.getOrDefault("date", "")));
        } catch (DateTimeParseException e) {
            return StubServer.fail("日期不对");
        }
    }

    /** A reply with the rows of month (next) and of the month before (last), and their top count. */
    private static Map<String, Object> rows(StubServer server, YearMonth month) {
        List<Map<String, String>> next = new ArrayList<>();
        List<Map<String, String>> last = new ArrayList<>();
        int maxnum = 0;
        for (String status : STATUSES) {
            next.add(row(server, status, month));
            last.add(row(server, status, month.minusMonths(1)));
            maxnum = Math.max(maxnum, Math.max(Integer.parseInt(next.get(next.size() - 1).get("num")),
                    Integer.parseInt(last.get(last.size() - 1).get("num"))));
        }
        return StubServer.ok("next", next, "last", last, "maxnum", String.valueOf(maxnum));
    }

    /** The tasks of a status dated in a month: status, num, date ("7月") and dateTime (yyyy-MM). */
    private static Map<String, String> row(StubServer server, String status, YearMonth month) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("status", status);
        row.put("num", String.valueOf(StubServer.countBy(server.dated("tasks", "date", month.toString()), "status")
                .getOrDefault(status, 0)));
        row.put("date", month.getMonthValue() + "月");
        row.put("dateTime", month.toString());
        return row;
    }
}
