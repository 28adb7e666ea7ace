/*
 * Stand-in OA server: the boss dashboard (api.php/Boss/statisticsIndex) and the monthly HR report
 * pages (api.php/Personnelstatistics/...). Seed "bossmonth" rows are the month's events (kind,
 * userid, month: 0 this month, -1 the last); a user's date "M-1-15" is the 15th of last month.
 */
package oastub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BossApi {

    static void register(StubServer server) {
        server.route("api.php/Boss/statisticsIndex", params -> {
            if (server.find("users", "userid", String.valueOf(params.get("userid"))) == null) {
                return StubServer.fail("没有相关信息");
            }
            YearMonth now = YearMonth.now();
            Map<String, Object> array = new LinkedHashMap<>();
            int staff = staff(server, now, null).size(), before = staff(server, now.minusMonths(1), null).size();
            Map<String, Object> users = part(String.valueOf(staff), contrast(staff, before), null);
            users.put("companyNum", String.valueOf(staff));
            users.put("newstaffNum", String.valueOf(server.dated("users", "entrydate", now.toString()).size()));
            users.put("dismissalNum", String.valueOf(server.dated("users", "leavedate", now.toString()).size()));
            array.put("userNum", users);
            for (String kind : new String[] {"leave", "over", "fee"}) {
                array.put(kind + "Num", part(String.valueOf(events(server, kind, 0, false)), trend(server, kind, false),
                        events(server, kind, 0, true) + "人/" + events(server, kind, 0, false) + "次"));
            }
            for (String kind : new String[] {"late", "nocard", "nolog"}) {
                array.put(kind + "Num", part(events(server, kind, 0, true) + "人", trend(server, kind, true), null));
            }
            for (String kind : new String[] {"taskin", "tasksucc", "taskover"}) {
                array.put(kind + "Num", part(String.valueOf(events(server, kind, 0, false)), trend(server, kind, false), null));
            }
            int online = events(server, "online", 0, true), offline = staff - online;
            Map<String, Object> track = new LinkedHashMap<>();
            track.put("onlinenum", String.valueOf(online));
            track.put("offlinenum", String.valueOf(offline));
            track.put("offlinerate", (staff == 0 ? 0 : offline * 100 / staff) + "%");
            array.put("trajectorData", track);
            array.put("workNum", part(String.valueOf(pay(server, now, null)), null, null));
            return StubServer.ok("array", array);
        });
        server.route("api.php/Personnelstatistics/blank", params -> "<html><body></body></html>");
        server.route("api.php/Personnelstatistics/Personnel", params -> page(params, "人员概况", month -> {
            StringBuilder rows = new StringBuilder();
            for (JsonElement d : server.table("departments")) {
                String did = d.getAsJsonObject().get("did").getAsString();
                rows.append(row(d.getAsJsonObject().get("dname").getAsString(), staff(server, month, did).size() + "人"));
            }
            return rows + row("合计", staff(server, month, null).size() + "人");
        }));
        server.route("api.php/Personnelstatistics/NewHires", params -> page(params, "招聘入职", month -> people(server, "entrydate", month)));
        server.route("api.php/Personnelstatistics/Resignation", params -> page(params, "离职情况", month -> people(server, "leavedate", month)));
        server.route("api.php/Personnelstatistics/Trains", params -> page(params, "培训情况", month -> {
            StringBuilder rows = new StringBuilder();
            for (JsonElement e : server.table("bossmonth")) {
                JsonObject r = e.getAsJsonObject();
                if ("train".equals(r.get("kind").getAsString()) && month.equals(YearMonth.now().plusMonths(r.get("month").getAsInt()))) {
                    rows.append(row(server.lookup("users", "userid", r.get("userid").getAsString(), "fullname"),
                            r.get("title").getAsString()));
                }
            }
            return rows.length() == 0 ? row("本月无培训", "") : rows.toString();
        }));
        server.route("api.php/Personnelstatistics/UserPay", params -> page(params, "薪酬变动", month -> {
            StringBuilder rows = new StringBuilder();
            for (JsonElement d : server.table("departments")) {
                JsonObject dep = d.getAsJsonObject();
                rows.append(row(dep.get("dname").getAsString(), pay(server, month, dep.get("did").getAsString()) + "元"));
            }
            return rows + row("合计", pay(server, month, null) + "元");
        }));
    }

    interface Body {
        String of(YearMonth month);
    }

    /** A report page for month d (year-month); a page with the reason when d is not a month. */
    private static String page(Map<String, String> params, String title, Body body) {
        YearMonth month;
        try {
            String[] d = params.getOrDefault("d", "").split("-");
            month = YearMonth.of(Integer.parseInt(d[0].trim()), Integer.parseInt(d[1].trim()));
        } catch (RuntimeException e) {
            return "<html><body><p>没有相关信息</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + month.getYear() + "年" + month.getMonthValue()
                + "月" + title + "</h3><table>" + body.of(month) + "</table></body></html>";
    }

    private static String row(String name, String value) {
        return "<tr><td>" + name + "</td><td>" + value + "</td></tr>";
    }

    private static Map<String, Object> part(String num, String contrast, String person) {
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("num", num);
        part.put("contrast", contrast);
        part.put("person", person);
        return part;
    }

    /** 1 down, 2 same, 3 up. */
    private static String contrast(int now, int before) {
        return now < before ? "1" : now == before ? "2" : "3";
    }

    private static String trend(StubServer server, String kind, boolean persons) {
        return contrast(events(server, kind, 0, persons), events(server, kind, -1, persons));
    }

    /** The month's events of a kind, or the persons they concern. */
    private static int events(StubServer server, String kind, int month, boolean persons) {
        Set<String> who = new LinkedHashSet<>();
        int n = 0;
        for (JsonElement e : server.table("bossmonth")) {
            JsonObject r = e.getAsJsonObject();
            if (kind.equals(r.get("kind").getAsString()) && r.get("month").getAsInt() == month) {
                n++;
                who.add(r.get("userid").getAsString());
            }
        }
        return persons ? who.size() : n;
    }

    /** Whether the user is on the staff at the end of the month. */
    private static boolean employed(JsonObject user, YearMonth month) {
        LocalDate in = StubServer.date(user.get("entrydate").getAsString());
        LocalDate out = StubServer.date(user.get("leavedate").getAsString());
        return in != null && !in.isAfter(month.atEndOfMonth()) && (out == null || out.isAfter(month.atEndOfMonth()));
    }

    /** The staff at the end of the month (of one department, or all). */
    private static List<JsonObject> staff(StubServer server, YearMonth month, String did) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonElement e : server.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (employed(u, month) && (did == null || did.equals(u.get("did").getAsString()))) {
                staff.add(u);
            }
        }
        return staff;
    }

    /** The month's pay of the staff (of one department, or all). */
    private static int pay(StubServer server, YearMonth month, String did) {
        int sum = 0;
        for (JsonObject u : staff(server, month, did)) {
            sum += Integer.parseInt(u.get("pay").getAsString());
        }
        return sum;
    }

    private static String people(StubServer server, String field, YearMonth month) {
        StringBuilder rows = new StringBuilder();
        for (JsonObject u : server.dated("users", field, month.toString())) {
            rows.append(row(u.get("fullname").getAsString(),
                    u.get("post").getAsString() + " " + StubServer.date(u.get(field).getAsString())));
        }
        return rows.length() == 0 ? row("无", "") : rows.toString();
    }
}
