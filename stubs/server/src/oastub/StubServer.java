/*
 * Stand-in for the OA server that the app calls: a small working server on this machine, not the
 * real one. It answers each api.php/... path the app uses from the seed data (data/seed.json),
 * computing every answer, and keeps what the app posts in memory for the run.
 */
package oastub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StubServer {

    /** The port that the app's http_title setting names. */
    public static final int PORT = 8765;

    /** One path's answer: a String is sent as it is (HTML or JSON), bytes as a PNG, anything else as JSON. */
    public interface Route {
        Object answer(Map<String, String> params) throws Exception;
    }

    private static StubServer running;

    /** This server's address: http://localhost:port/ */
    String address;
    private final Map<String, Route> routes = new TreeMap<>();
    private final JsonObject seed;
    private final Gson gson = new Gson();

    StubServer() {
        seed = readSeed();
        LogApi.register(this);
        CustomerApi.register(this);
        TaskApi.register(this);
        AttendanceApi.register(this);
        TaskLineApi.register(this);
        IdeasApi.register(this);
        BossApi.register(this);
        PictureApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("OA stub server on http://localhost:" + port + "/");
    }

    /** Starts the server on the port once for this process; a port already served is left as it is. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) {
            StubServer server = new StubServer();
            server.address = "http://localhost:" + port + "/";
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
                http.createContext("/", server::handle);
                http.start();
            } catch (BindException e) {
                System.err.println("port " + port + " is already served: " + e.getMessage());
            }
            running = server;
        }
        return running;
    }

    /** The server started in this process, after start(). */
    public static StubServer get() {
        return running;
    }

    /**
     * While down, every request is cut off unanswered, as when no server is there. A JVM-wide
     * setting: tests in another Robolectric sandbox hold another copy of this class, and the
     * server that answers may be the copy that bound the port first.
     */
    public void setDown(boolean down) {
        System.setProperty("oastub.down", String.valueOf(down));
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A seed table: the array under that name in seed.json. */
    JsonArray table(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The first row of a table whose field has that value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field of the first row of a table whose key field has that value; "" when there is none. */
    String lookup(String table, String key, String value, String field) {
        JsonObject row = find(table, key, value);
        return row == null ? "" : row.get(field).getAsString();
    }

    /** The month (yyyy-MM) of a date param: yyyy-MM or a day of it. */
    static String month(String date) {
        return date.length() >= 7 ? date.substring(0, 7) : date;
    }

    /** The rows of a table whose seed date in field falls in the month (yyyy-MM). */
    List<JsonObject> dated(String table, String field, String month) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : table(table)) {
            LocalDate d = date(element.getAsJsonObject().get(field).getAsString());
            if (d != null && d.toString().startsWith(month + "-")) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    /** How many rows hold each value of the field, by value. */
    static Map<String, Integer> countBy(List<JsonObject> rows, String field) {
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject row : rows) {
            counts.merge(row.get(field).getAsString(), 1, Integer::sum);
        }
        return counts;
    }

    /** A part's share of the whole as a percent string: "25.0%". */
    static String percent(int part, int whole) {
        return String.format(Locale.US, "%.1f%%", 100.0 * part / whole);
    }

    /** A seed date, "M-1-15" read as the 15th of last month ("M+0-03": the 3rd of this month); null when empty. */
    static LocalDate date(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (value.startsWith("M")) {
            int split = value.lastIndexOf('-');
            return YearMonth.now().plusMonths(Integer.parseInt(value.substring(1, split)))
                    .atDay(Integer.parseInt(value.substring(split + 1)));
        }
        return LocalDate.parse(value);
    }

    /** A reply with code "200" and the data given as names and values: ok("array", rows). */
    static Map<String, Object> ok(Object... namesAndValues) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "200");
        reply.put("retinfo", "成功");
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            reply.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return reply;
    }

    /** A reply with code "400" and the reason. */
    static Map<String, Object> fail(String retinfo) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "400");
        reply.put("retinfo", retinfo);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (Boolean.getBoolean("oastub.down")) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String route = null;
        for (String r : routes.keySet()) {
            if ((path.equals(r) || path.startsWith(r + "/"))
                    && (route == null || r.length() > route.length())) {
                route = r;
            }
        }
        int status = 200;
        String body;
        byte[] bytes = null;
        String type = "application/json; charset=utf-8";
        if (route == null) {
            status = 404;
            body = gson.toJson(fail("no such path: " + path));
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            pathParams(path.substring(route.length()), params);
            formParams(exchange.getRequestURI().getRawQuery(), params);
            readBody(exchange, params);
            try {
                Object answer = routes.get(route).answer(params);
                if (answer instanceof byte[]) {
                    bytes = (byte[]) answer;
                    type = "image/png";
                }
                body = answer instanceof String ? (String) answer : gson.toJson(answer);
                if (body.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
            } catch (Exception e) {
                status = 500;
                body = gson.toJson(fail(String.valueOf(e)));
            }
        }
        if (bytes == null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Name/value pairs in the path's segments after the route: /ftoken/abc/keyword/x/ */
    static void pathParams(String rest, Map<String, String> params) {
        String[] parts = rest.replaceFirst("^/", "").split("/", -1);
        for (int i = 0; i + 1 < parts.length; i += 2) {
            if (!parts[i].isEmpty()) {
                params.put(parts[i], decode(parts[i + 1]));
            }
        }
    }

    static void formParams(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                params.put(decode(pair), "");
            }
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            multipart(new String(body, StandardCharsets.ISO_8859_1),
                    "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params);
        } else {
            formParams(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    /**
     * The parts of a multipart body; a file part gives its file name, and its bytes under
     * name.bytes (one ISO-8859-1 char a byte).
     */
    private static void multipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (name.equals(head)) {
                continue;
            }
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            if (head.contains("filename=\"")) {
                params.put(name + ".bytes", value);
                value = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
            }
            params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject readSeed() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
