/*
 * Stand-in for the app's backend server, which can't be had here. It binds to 127.0.0.1, reads
 * its data file (stubs/backend/data.json) and computes every answer from it. Each answer is JSON
 * {code, message, res}, code 0 on success. The app reaches it only through its own setting,
 * ServerUrl.saveServerUrl.
 */
package com.gardenor.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    static final int CODE_TRAINING = 900003;

    private final File dir;
    private final JSONObject data;
    private HttpServer server;

    /**
     * @param dataFile the data file; the images it names lie beside it
     */
    public BackendServer(File dataFile) throws IOException {
        dir = dataFile.getAbsoluteFile().getParentFile();
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Starts serving on 127.0.0.1 at the port (0 picks a free one) and returns the base URL.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.matches("/img/[a-z0-9_]+\\.png") && new File(dir, path.substring(5)).isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(new File(dir, path.substring(5)).toPath()));
                } else if (path.startsWith("/page/")) {
                    JSONObject banner = find(data.getJSONArray("banners"), "id", path.substring(6));
                    String title = banner == null ? "Not found" : banner.getString("title");
                    String html = "<html><head><title>" + title + "</title></head><body><h1>" + title
                            + "</h1></body></html>";
                    send(exchange, banner == null ? 404 : 200, "text/html; charset=utf-8",
                            html.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> form = readForm(exchange);
            JSONObject answer;
            switch (path) {
                case "/UserCenter/Login":
                    answer = login(form.get("account"), form.get("password"));
                    break;
                case "/Schedule/Calendar":
                    answer = calendar(form.get("userId"), form.get("timeStr"));
                    break;
                case "/Schedule/MyLessons":
                    answer = myLessons(form.get("userId"), form.get("startTime"), form.get("endTime"));
                    break;
                case "/UserCenter/ServiceSupport":
                    answer = answer(0, "ok", supportData());
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject login(String account, String password) {
        JSONObject teacher = find(data.getJSONArray("teachers"), "account", account);
        if (teacher == null || !teacher.getString("password").equals(password)) {
            return answer(1001, "Wrong account or password", null);
        }
        JSONObject user = new JSONObject();
        user.put("talkToken", teacher.getString("talkToken"));
        user.put("userId", teacher.getString("userId"));
        user.put("name", teacher.getString("name"));
        user.put("avatar", absolute(teacher.getString("avatar")));
        return answer(0, "ok", user);
    }

    private JSONObject calendar(String userId, String timeStr) {
        JSONObject teacher = find(data.getJSONArray("teachers"), "userId", userId);
        if (teacher == null) {
            return answer(1002, "Unknown teacher", null);
        }
        JSONObject res = new JSONObject();
        res.put("trainMsg", data.getString("trainMsg"));
        if (teacher.getIntValue("inTraining") == 1) {
            return answer(CODE_TRAINING, "In training", res);
        }
        if (timeStr == null || timeStr.isEmpty()) {
            return answer(1003, "timeStr is missing", null);
        }
        String[] parts = timeStr.split(",");
        JSONArray days = new JSONArray();
        for (int i = 0; i < parts.length; i++) {
            long start = Long.parseLong(parts[i].trim());
            long end = i + 1 < parts.length ? Long.parseLong(parts[i + 1].trim()) : start + 24 * 3600;
            JSONObject day = new JSONObject();
            day.put("startTime", start);
            day.put("endTime", end);
            day.put("haveClass", lessons(start, end).isEmpty() ? 0 : 1);
            days.add(day);
        }
        JSONArray banners = new JSONArray();
        for (Object o : data.getJSONArray("banners")) {
            JSONObject banner = (JSONObject) ((JSONObject) o).clone();
            banner.put("picUrl", absolute(banner.getString("picUrl")));
            banner.put("linkUrl", absolute(banner.getString("linkUrl")));
            banners.add(banner);
        }
        res.put("calendar", days);
        res.put("banners", banners);
        return answer(0, "ok", res);
    }

    private JSONObject myLessons(String userId, String startTime, String endTime) {
        if (find(data.getJSONArray("teachers"), "userId", userId) == null) {
            return answer(1002, "Unknown teacher", null);
        }
        return answer(0, "ok", lessons(Long.parseLong(startTime), Long.parseLong(endTime)));
    }

    /**
     * The lessons of the weekly timetable that overlap [start, end), in seconds, in order.
     */
    List<JSONObject> lessons(long start, long end) {
        JSONObject timetable = data.getJSONObject("timetable");
        ZoneId zone = ZoneId.of(timetable.getString("zone"));
        LocalDate day = ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(start), zone).toLocalDate().minusDays(1);
        List<JSONObject> result = new ArrayList<>();
        for (; day.atStartOfDay(zone).toEpochSecond() < end; day = day.plusDays(1)) {
            long dayStart = day.atStartOfDay(zone).toEpochSecond();
            for (Object o : timetable.getJSONArray("lessons")) {
                JSONObject lesson = (JSONObject) o;
                if (!lesson.getJSONArray("days").contains(day.getDayOfWeek().getValue())) {
                    continue;
                }
                long from = dayStart + minutes(lesson.getString("start")) * 60L;
                long to = dayStart + minutes(lesson.getString("end")) * 60L;
                if (from < end && to > start) {
                    JSONObject item = (JSONObject) lesson.clone();
                    item.remove("days");
                    item.remove("start");
                    item.remove("end");
                    item.put("startTime", from);
                    item.put("endTime", to);
                    item.put("appointId", "a" + from);
                    result.add(item);
                }
            }
        }
        result.sort(Comparator.comparingLong(item -> item.getLongValue("startTime")));
        return result;
    }

    private JSONObject supportData() {
        JSONObject support = JSON.parseObject(data.getJSONObject("support").toJSONString());
        for (String key : new String[]{"lessonSupport", "teacherSupport"}) {
            for (Object group : support.getJSONArray(key)) {
                if (((JSONObject) group).getIntValue("type") == 3) {
                    for (Object item : ((JSONObject) group).getJSONArray("list")) {
                        ((JSONObject) item).put("value", absolute(((JSONObject) item).getString("value")));
                    }
                }
            }
        }
        return support;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private String absolute(String path) {
        return path != null && path.startsWith("/") ? baseUrl() + path : path;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (Object o : array) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject answer(int code, String message, Object res) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("res", res);
        return answer;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
