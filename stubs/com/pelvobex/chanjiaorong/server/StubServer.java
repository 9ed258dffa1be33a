// Stand-in for the app's backend (the endpoints of base/API.java and base/APINew.java) and for Qiniu's upload host
// (POST /upload): the JDK's HTTP server over an in-memory store seeded from server-seed.json.
package com.pelvobex.chanjiaorong.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Replies {"code":2000,"message":..,"data":..}; failures carry another code (50001: unknown or absent token). Dates
 * in the seed are day offsets back from today. start/stop/reset/lastCode/data are the hooks for tests.
 */
public class StubServer {
    public static final int OK = 2000, FAIL = 4000, EXPIRED = 50001;
    private static final String[] PRACTICE_MSG = {"待审核", "已审核", "已拒绝", "实习中", "结束实习", "已结束"};
    private static final List<String> OPEN = Arrays.asList("/api/common/login/pwdLogin", "/api/common/login/smsLogin",
            "/api/common/util/sendsms", "/api/common/user/updatePassword", "/upload");
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, JsonObject> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> uploadTokens = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static HttpServer server;
    private static JsonObject db;
    private static String seed;

    interface Route {
        JsonElement run(Req r);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        String path;
        String token;
        byte[] body;
        JsonObject me;

        String s(String k) {
            return p.getOrDefault(k, "");
        }

        int i(String k) {
            return s(k).trim().isEmpty() ? 0 : Integer.parseInt(s(k).trim());
        }

        String tim() {
            return str(me, "tim_userid");
        }

        JsonArray page(List<? extends JsonElement> list) {
            int size = i("pagesize") > 0 ? i("pagesize") : 10, from = (Math.max(1, i("page")) - 1) * size;
            JsonArray a = new JsonArray();
            for (int n = from; n < Math.min(list.size(), from + size); n++) a.add(list.get(n));
            return a;
        }
    }

    public static String start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on the loopback port (0 = a free one) with a fresh store from seedPath (null: the class path's). */
    public static synchronized String start(int port, String seedPath) throws IOException {
        stop();
        seed = seedPath;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reloads the store from the seed and forgets every token, SMS code and upload. */
    public static synchronized void reset() throws IOException {
        try (Reader in = seed != null ? Files.newBufferedReader(Paths.get(seed))
                : new InputStreamReader(StubServer.class.getResourceAsStream("/server-seed.json"), UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        tokens.clear();
        codes.clear();
        uploadTokens.clear();
        files.clear();
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last SMS code sent to this phone (null if none is pending). */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The live store (read it under a lock on StubServer.class). */
    public static JsonObject data() {
        return db;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        r.body = ex.getRequestBody().readAllBytes();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        parse(ex.getRequestURI().getRawQuery(), r.p);
        if (!r.path.equals("/upload") && !r.path.endsWith("/setPhoto")) parse(new String(r.body, UTF_8), r.p);
        if (r.path.startsWith("/files/")) {
            byte[] f;
            synchronized (StubServer.class) {
                f = files.get(r.path.substring(7));
            }
            send(ex, f == null ? 404 : 200, "image/png", f == null ? new byte[0] : f);
            return;
        }
        JsonObject reply = new JsonObject();
        JsonElement data = null;
        Route route = ROUTES.get(r.path);
        try {
            if (route == null) throw new Fail(404, "接口不存在：" + r.path);
            synchronized (StubServer.class) {
                if (!OPEN.contains(r.path) && (r.me = tokens.get(r.token == null ? "" : r.token)) == null)
                    throw new Fail(EXPIRED, "登录已失效，请重新登录");
                data = absolute(route.run(r), base);
            }
            reply.addProperty("code", OK);
            reply.addProperty("message", "成功");
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", 5000);
            reply.addProperty("message", "服务器错误：" + e);
        }
        if (r.path.equals("/upload")) {
            boolean ok = reply.get("code").getAsInt() == OK;
            send(ex, ok ? 200 : 401, "application/json", (ok ? data : reply).toString().getBytes(UTF_8));
            return;
        }
        reply.add("data", data);
        send(ex, route == null ? 404 : 200, "application/json;charset=utf-8", reply.toString().getBytes(UTF_8));
    }

    private static void parse(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A copy of the reply in which stored "files/..." paths become URLs on this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) o.add(kv.getKey(), absolute(kv.getValue(), base));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x, base));
            return a;
        }
        String s = e.getAsJsonPrimitive().isString() ? e.getAsString() : "";
        return s.startsWith("files/") ? new JsonPrimitive(base + s) : e;
    }

    // ------------------------------------------------------------------------------------ store helpers

    static List<JsonObject> all(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return all(table).stream().filter(p).collect(Collectors.toList());
    }

    static JsonObject find(String table, String key, Object value) {
        for (JsonObject o : all(table)) if (str(o, key).equals(String.valueOf(value))) return o;
        return null;
    }

    static JsonObject need(String table, Object id, String msg) {
        JsonObject o = find(table, "id", id);
        if (o == null) throw fail(msg);
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        return str(o, k).isEmpty() ? 0 : Integer.parseInt(str(o, k));
    }

    static int nextId(String table) {
        return all(table).stream().mapToInt(o -> num(o, "id")).max().orElse(0) + 1;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], GSON.toJsonTree(kv[n + 1]));
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src != null && src.has(k) ? src.get(k) : new JsonPrimitive(""));
        return o;
    }

    static Fail fail(String msg) {
        return new Fail(FAIL, msg);
    }

    static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static JsonObject login(JsonObject user) {
        String token = newToken();
        tokens.put(token, user);
        JsonObject o = userJson(user);
        o.addProperty("token", token);
        return o;
    }

    static void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw fail("验证码错误");
        codes.remove(phone);
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static LocalDate dayOf(JsonObject o) {
        return today().minusDays(num(o, "day"));
    }

    static String label(LocalDate d) {
        return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    static LocalDate monday(LocalDate d) {
        return d.with(DayOfWeek.MONDAY);
    }

    /** Periods back from now: days for daily reports (type 1), weeks for weekly ones (type 2). */
    static long period(int type, LocalDate d) {
        return type == 2 ? ChronoUnit.WEEKS.between(monday(d), monday(today())) : ChronoUnit.DAYS.between(d, today());
    }

    /** option 1: this day/week, 2: the previous one, 0: every one of the last report_days days. */
    static List<Integer> periods(int option, int type) {
        int days = db.get("report_days").getAsInt(), n = type == 2 ? days / 7 + 1 : days;
        if (option == 1 || option == 2) return Arrays.asList(option - 1);
        List<Integer> l = new ArrayList<>();
        for (int p = 0; p < n; p++) l.add(p);
        return l;
    }

    // ------------------------------------------------------------------------------------ people

    static JsonObject person(String tim) {
        for (String t : new String[]{"users", "students", "contacts"}) {
            JsonObject o = find(t, "tim_userid", tim);
            if (o != null) return o;
        }
        return null;
    }

    static JsonObject needPerson(String tim) {
        JsonObject p = person(tim);
        if (p == null) throw fail("用户不存在");
        return p;
    }

    static int port(JsonObject p) {
        return db.getAsJsonArray("users").contains(p) ? 2 : db.getAsJsonArray("students").contains(p) ? 1 : 3;
    }

    static JsonObject friendItem(JsonObject p) {
        return obj("touid", str(p, "id"), "nickname", str(p, "nickname"), "tim_userid", str(p, "tim_userid"), "avatar", str(p, "avatar"), "status", 0);
    }

    static boolean friends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    static List<String> friendsOf(String a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("friends")) {
            JsonArray p = e.getAsJsonArray();
            if (p.get(0).getAsString().equals(a)) l.add(p.get(1).getAsString());
            if (p.get(1).getAsString().equals(a)) l.add(p.get(0).getAsString());
        }
        return l;
    }

    static void befriend(String a, String b) {
        if (friends(a, b)) return;
        JsonArray p = new JsonArray();
        p.add(a);
        p.add(b);
        db.getAsJsonArray("friends").add(p);
    }

    static List<JsonObject> pendingApplies(String tim) {
        return where("friend_requests", q -> str(q, "to").equals(tim) && num(q, "status") == 0);
    }

    static JsonObject group(Req r, boolean owner) {
        JsonObject g = need("groups", r.s("groupid"), "群聊不存在");
        if (!g.getAsJsonArray("members").contains(new JsonPrimitive(r.tim()))) throw fail("你不在该群聊中");
        if (owner && !str(g, "owner").equals(r.tim())) throw fail("只有群主可以操作");
        return g;
    }

    static List<String> members(JsonObject g) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) l.add(e.getAsString());
        return l;
    }

    static JsonObject groupBean(JsonObject g) {
        return pick(g, "id", "name", "avatar");
    }

    // ------------------------------------------------------------------------------------ a teacher's students

    static JsonObject student(int id) {
        return find("students", "id", id);
    }

    static List<JsonObject> relations(JsonObject me) {
        return where("relations", o -> num(o, "teacher_id") == num(me, "id"));
    }

    static List<JsonObject> bound(JsonObject me) {
        return relations(me).stream().filter(o -> num(o, "apply_status") == 1).collect(Collectors.toList());
    }

    static boolean mine(JsonObject me, int studentId) {
        return bound(me).stream().anyMatch(o -> num(o, "student_id") == studentId);
    }

    static JsonObject practice(int studentId) {
        JsonObject last = null;
        for (JsonObject p : where("practices", o -> num(o, "student_id") == studentId)) if (last == null || num(p, "id") > num(last, "id")) last = p;
        return last;
    }

    /** Bound students whose latest registration is an internship in progress. */
    static List<JsonObject> interning(JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rel : bound(me)) {
            JsonObject p = practice(num(rel, "student_id"));
            if (p != null && num(p, "status") == 3) l.add(student(num(rel, "student_id")));
        }
        return l;
    }

    static List<JsonObject> pendingPractices(JsonObject me) {
        return where("practices", p -> num(p, "status") == 0 && mine(me, num(p, "student_id")));
    }

    static List<JsonObject> pendingRelations(JsonObject me) {
        return relations(me).stream().filter(o -> num(o, "apply_status") == 0).collect(Collectors.toList());
    }

    static JsonObject studentJson(JsonObject s) {
        JsonObject o = pick(s, "name", "nickname", "avatar", "student_code", "faculty_name", "specialty_name", "class_name", "tim_userid");
        o.addProperty("student_id", num(s, "id"));
        o.addProperty("faculty_specialty_class", str(s, "faculty_name") + str(s, "specialty_name") + str(s, "class_name"));
        JsonObject p = practice(num(s, "id"));
        JsonObject c = p == null ? null : find("companies", "id", num(p, "company_id"));
        o.addProperty("practice_status", num(p, "status"));
        o.addProperty("practice_status_msg", p == null ? "未登记实习" : PRACTICE_MSG[num(p, "status")]);
        o.addProperty("company_id", num(c, "id"));
        o.addProperty("company_name", str(c, "company_name"));
        o.addProperty("company_jobs", p == null ? "" : str(find("jobs", "id", num(p, "jobs_id")), "jobs_name"));
        return o;
    }

    static JsonObject internJson(JsonObject rel) {
        JsonObject o = studentJson(student(num(rel, "student_id")));
        o.addProperty("id", num(rel, "id"));
        List<JsonObject> written = where("statements", st -> num(st, "student_id") == num(rel, "student_id"));
        List<JsonObject> rated = written.stream().filter(st -> num(st, "evaluation") > 0).collect(Collectors.toList());
        int sum = rated.stream().mapToInt(st -> num(st, "evaluation")).sum();
        o.addProperty("statement_count", String.valueOf(written.size()));
        o.addProperty("statement_sum", String.valueOf(sum));
        o.addProperty("statement_mean", rated.isEmpty() ? "0" : String.format("%.1f", (double) sum / rated.size()));
        return o;
    }

    static JsonObject practiceJson(JsonObject p) {
        JsonObject s = studentJson(student(num(p, "student_id")));
        JsonObject c = find("companies", "id", num(p, "company_id"));
        return obj("id", str(p, "id"), "avatar", str(s, "avatar"), "student_name", str(s, "name"), "student_code", str(s, "student_code"),
                "jobs_name", str(find("jobs", "id", num(p, "jobs_id")), "jobs_name"), "company_name", str(c, "company_name"),
                "start_time", dayOf(p).toString(), "status", num(p, "status"));
    }

    static JsonObject statement(int studentId, int type, long period) {
        for (JsonObject st : all("statements"))
            if (num(st, "student_id") == studentId && num(st, "type") == type && period(type, dayOf(st)) == period) return st;
        return null;
    }

    /** A report row: the student's report for that period, or an unwritten (status 0) row when there is none. */
    static JsonObject report(JsonObject s, JsonObject st, int type, long period) {
        JsonObject sj = studentJson(s);
        LocalDate d = st != null ? dayOf(st) : type == 2 ? monday(today()).minusWeeks(period) : today().minusDays(period);
        JsonObject o = obj("id", num(st, "id"), "photo", str(s, "avatar"), "student_name", str(s, "name"),
                "faculty_specialty_class", str(sj, "faculty_specialty_class"), "company_name", str(sj, "company_name"),
                "status", st == null ? 0 : 1, "month", label(d), "time", str(st, "time"), "is_view", num(st, "is_view"),
                "evaluation", num(st, "evaluation"), "evaluation_content", str(st, "evaluation_content"));
        if (st != null) o.add("input_data", st.get("input_data"));
        return o;
    }

    static List<JsonObject> reports(JsonObject me, int type, int studentId, List<Integer> periods) {
        List<JsonObject> students = studentId > 0 && mine(me, studentId) ? Arrays.asList(student(studentId)) : interning(me);
        List<JsonObject> rows = new ArrayList<>();
        for (int p : periods)
            for (JsonObject s : students)
                if (studentId == 0 || num(s, "id") == studentId) rows.add(report(s, statement(num(s, "id"), type, p), type, p));
        return rows;
    }

    static long count(List<JsonObject> rows, String key, int value) {
        return rows.stream().filter(o -> num(o, key) == value).count();
    }

    static JsonArray clock(int studentId, long day) {
        for (JsonElement e : db.getAsJsonArray("clocks")) {
            JsonArray c = e.getAsJsonArray();
            if (c.get(0).getAsInt() == studentId && c.get(1).getAsInt() == day) return c;
        }
        return null;
    }

    /** One row per interning student and day: type 1 today, 2 yesterday, 0 the last report_days days. */
    static List<JsonObject> clockRows(JsonObject me, int type) {
        List<JsonObject> rows = new ArrayList<>();
        for (int day : type == 0 ? periods(0, 1) : Arrays.asList(type - 1))
            for (JsonObject s : interning(me)) {
                JsonArray c = clock(num(s, "id"), day);
                JsonObject sj = studentJson(s);
                LocalDate d = today().minusDays(day);
                rows.add(obj("avatar", str(s, "avatar"), "student_name", str(s, "name"), "faculty_specialty_class", str(sj, "faculty_specialty_class"),
                        "company_name", str(sj, "company_name"), "is_clock", c == null ? 2 : 1,
                        "create_time", c == null ? label(d) : d + " " + c.get(2).getAsString()));
            }
        return rows;
    }

    static int writtenNow(JsonObject me, int type) {
        return (int) count(reports(me, type, 0, periods(1, type)), "status", 1);
    }

    static int clockedToday(JsonObject me) {
        return (int) count(clockRows(me, 1), "is_clock", 1);
    }

    static JsonObject userJson(JsonObject me) {
        JsonObject o = pick(me, "phone", "realname", "nickname", "school_name", "email", "tim_userid", "im_usersig");
        o.addProperty("photo", str(me, "avatar"));
        o.addProperty("info_num", pendingRelations(me).size() + pendingPractices(me).size());
        o.addProperty("practice_clock", clockedToday(me));
        o.addProperty("practice_student", bound(me).size());
        o.addProperty("student_today_statement", writtenNow(me, 1));
        o.addProperty("student_week_statement", writtenNow(me, 2));
        return o;
    }

    // ------------------------------------------------------------------------------------ companies and jobs

    static boolean matches(String keyword, JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k).contains(keyword)) return true;
        return false;
    }

    static JsonObject companyJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("jobs_count", where("jobs", j -> num(j, "company_id") == num(c, "id")).size());
        return o;
    }

    static JsonObject jobJson(JsonObject j) {
        JsonObject o = companyJson(find("companies", "id", num(j, "company_id")));
        for (Map.Entry<String, JsonElement> kv : j.entrySet()) o.add(kv.getKey(), kv.getValue());
        o.addProperty("contact_tim_userid", str(o, "company_tim_userid"));
        o.addProperty("principal_tim_userid", str(o, "company_tim_userid"));
        return o;
    }

    // ------------------------------------------------------------------------------------ routes

    static void route(String path, Route r) {
        ROUTES.put(path, r);
    }

    static {
        // session
        route("/api/common/login/pwdLogin", r -> {
            JsonObject u = find("users", "phone", r.s("username"));
            if (u == null || r.s("password").isEmpty() || !r.s("password").equals(str(u, "password"))) throw fail("账号或密码错误");
            return login(u);
        });
        route("/api/common/login/smsLogin", r -> {
            checkCode(r.s("username"), r.s("verify"));
            JsonObject u = find("users", "phone", r.s("username"));
            if (u == null) throw fail("该手机号未注册");
            return login(u);
        });
        route("/api/common/login/logout", r -> {
            tokens.remove(r.token);
            return null;
        });
        route("/api/common/util/sendsms", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (r.s("type").equals("find_password") && find("users", "phone", phone) == null) throw fail("该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS " + phone + ": " + code);
            return null;
        });
        route("/api/common/user/updatePassword", r -> {
            JsonObject u = find("users", "phone", r.s("phone"));
            if (u == null) throw fail("该手机号未注册");
            if (r.s("password").length() < 6) throw fail("密码至少6位");
            checkCode(r.s("phone"), r.s("verify"));
            u.addProperty("password", r.s("password"));
            return null;
        });
        route("/api/teacher/getInfo", r -> userJson(r.me));
        route("/api/teacher/update", r -> {
            if (!r.s("email").isEmpty()) r.me.addProperty("email", r.s("email"));
            if (!r.s("nickname").isEmpty()) r.me.addProperty("nickname", r.s("nickname"));
            return null;
        });
        route("/api/teacher/getQr", r -> obj("name", str(r.me, "realname"), "nickname", str(r.me, "nickname"), "sex", num(r.me, "sex"),
                "photo_thumb", str(r.me, "avatar"), "unique_id", str(r.me, "unique_id"), "qr_str", str(r.me, "qr_str")));
        route("/api/common/user/getPrivacy", r -> obj("friend_audit", num(r.me, "friend_audit"), "address_list", num(r.me, "address_list")));
        route("/api/common/user/setPrivacy", r -> {
            if (r.i("friend_audit") < 0 || r.i("friend_audit") > 1 || r.i("address_list") < 0 || r.i("address_list") > 1) throw fail("参数错误");
            r.me.addProperty("friend_audit", r.i("friend_audit"));
            r.me.addProperty("address_list", r.i("address_list"));
            return null;
        });
        route("/api/common/MobPush/addRegistrationId", r -> {
            r.me.addProperty("rid", r.s("rid"));
            return null;
        });
        route("/api/common/MobPush/getMlist", r -> {
            List<JsonObject> l = all("messages");
            l.sort(Comparator.comparingInt(m -> num(m, "day")));
            return r.page(l.stream().map(m -> obj("opType", num(m, "opType"), "title", str(m, "title"),
                    "addtime", dayOf(m) + " " + str(m, "time"))).collect(Collectors.toList()));
        });
        route("/api/common/app/helpArticles", r -> db.get("help_html"));
        route("/api/common/feedback/setFeedback", r -> {
            if (r.s("content").isEmpty() && r.s("id").isEmpty()) throw fail("请填写反馈内容");
            JsonObject f = GSON.toJsonTree(r.p).getAsJsonObject();
            f.addProperty("id", nextId("feedback"));
            f.addProperty("target", r.s("id"));
            f.addProperty("user", r.tim());
            db.getAsJsonArray("feedback").add(f);
            return null;
        });
        // uploads: the Qiniu token, the upload itself (raw body), the avatar
        route("/api/student/util/getQiNiuToken", r -> {
            // Qiniu's real upload tokens join an access key, a signature and an encoded policy
            // with colons. This one is 32 random hex characters that only this server's /upload
            // route accepts, and the file key is chosen here and not by a policy.
            String token = newToken(), key = "upload/" + token.substring(0, 12) + "." + (r.s("fileExt").isEmpty() ? "jpg" : r.s("fileExt"));
            uploadTokens.put(token, key);
            return obj("key", key, "token", token);
        });
        // Qiniu's form upload takes the token, key and file as multipart fields and answers with
        // the key and a hash. Here the body is not parsed for this path, so the token and key come
        // from the query string and the whole raw body is stored as the file. The reply holds only
        // the key. A bad token gets status 401 with this server's code and message object instead
        // of Qiniu's error field.
        route("/upload", r -> {
            String key = uploadTokens.get(r.s("token"));
            if (key == null) throw fail("invalid upload token");
            if (!r.s("key").isEmpty()) key = r.s("key");
            files.put(key, r.body);
            return obj("key", key);
        });
        route("/api/common/util/setPhoto", r -> {
            String key = "avatar/" + newToken().substring(0, 12) + ".jpg";
            files.put(key, r.body);
            r.me.addProperty("avatar", "files/" + key);
            return obj("url", "files/" + key);
        });
        // workbench
        route("/api/teacher/practice/getHomePreview", r -> {
            List<JsonObject> today = new ArrayList<>();
            for (JsonObject s : interning(r.me))
                for (JsonObject st : where("statements", st -> num(st, "student_id") == num(s, "id") && num(st, "day") == 0))
                    today.add(obj("id", num(st, "id"), "type", num(st, "type"), "photo", str(s, "avatar"), "student_name", str(s, "name"),
                            "month", label(today()), "time", str(st, "time")));
            today.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
            JsonObject o = obj("clock_people", "" + clockedToday(r.me), "day_statement", "" + writtenNow(r.me, 1),
                    "practice_people", "" + interning(r.me).size(), "practice_student_wait", "" + (bound(r.me).size() - interning(r.me).size()),
                    "check_relation", "" + pendingRelations(r.me).size(), "check_practice", "" + pendingPractices(r.me).size(),
                    "practice_student", "" + bound(r.me).size());
            o.add("statement_lists", GSON.toJsonTree(today));
            return o;
        });
        route("/api/teacher/practice/getRelationQr", r -> obj("code", str(r.me, "unique_id"), "qr_str", str(r.me, "relation_qr")));
        route("/api/teacher/practice/practiceStudentMark", r -> obj("relationList", pendingRelations(r.me).size(), "practiceList", pendingPractices(r.me).size()));
        route("/api/teacher/practice/relationList", r -> {
            List<JsonObject> l = relations(r.me).stream()
                    .filter(o -> r.s("apply_status").isEmpty() || num(o, "apply_status") == r.i("apply_status"))
                    .filter(o -> r.s("id").isEmpty() || num(o, "id") == r.i("id"))
                    .sorted(Comparator.comparingInt((JsonObject o) -> num(o, "apply_status") == 0 ? 0 : 1).thenComparingInt(o -> num(o, "id")))
                    .map(o -> {
                        JsonObject j = internJson(o);
                        j.addProperty("apply_status", num(o, "apply_status"));
                        return j;
                    }).collect(Collectors.toList());
            return r.page(l);
        });
        route("/api/teacher/practice/relationSetStatus", r -> {
            JsonObject rel = need("relations", r.i("id"), "申请不存在");
            if (num(rel, "teacher_id") != num(r.me, "id")) throw fail("申请不存在");
            if (r.i("status") != 1 && r.i("status") != 2) throw fail("参数错误");
            rel.addProperty("apply_status", r.i("status"));
            return null;
        });
        route("/api/teacher/practice/practiceList", r -> r.page(where("practices", p -> mine(r.me, num(p, "student_id"))).stream()
                .filter(p -> r.s("status").isEmpty() || num(p, "status") == r.i("status"))
                .filter(p -> r.s("id").isEmpty() || num(p, "id") == r.i("id"))
                .sorted(Comparator.comparingInt((JsonObject p) -> num(p, "status") == 0 ? 0 : 1).thenComparingInt(p -> -num(p, "id")))
                .map(StubServer::practiceJson).collect(Collectors.toList())));
        route("/api/teacher/practice/practiceSetStatus", r -> {
            JsonObject p = need("practices", r.i("id"), "登记不存在");
            if (!mine(r.me, num(p, "student_id"))) throw fail("登记不存在");
            if (r.i("status") != 1 && r.i("status") != 2) throw fail("参数错误");
            p.addProperty("status", r.i("status") == 2 ? 2 : num(p, "day") >= 0 ? 3 : 1);
            return null;
        });
        route("/api/teacher/practice/relationListsSuccess", r -> {
            if (r.i("id") == 0) return r.page(bound(r.me).stream().map(StubServer::internJson).collect(Collectors.toList()));
            for (JsonObject rel : bound(r.me)) if (num(rel, "id") == r.i("id")) return internJson(rel);
            throw fail("非法用户或账号已注销！");
        });
        route("/api/teacher/practice/statementList", r -> {
            if (r.i("id") > 0) {
                JsonObject st = need("statements", r.i("id"), "日志不存在");
                if (!mine(r.me, num(st, "student_id"))) throw fail("日志不存在");
                st.addProperty("is_view", 1);
                return report(student(num(st, "student_id")), st, num(st, "type"), 0);
            }
            int type = r.i("type") == 2 ? 2 : 1, sid = r.i("student_id");
            List<JsonObject> rows = reports(r.me, type, sid, periods(r.i("option"), type));
            JsonObject o = new JsonObject();
            o.add("lists", r.page(rows.stream().filter(x -> num(x, "status") == r.i("status")).collect(Collectors.toList())));
            o.addProperty("status1", "" + count(rows, "status", 1));
            o.addProperty("status0", "" + count(rows, "status", 0));
            if (sid > 0) { // one student's page counts its written daily (status0) and weekly (status1) reports
                o.addProperty("status0", "" + count(reports(r.me, 1, sid, periods(0, 1)), "status", 1));
                o.addProperty("status1", "" + count(reports(r.me, 2, sid, periods(0, 2)), "status", 1));
            }
            int[] tabs = {1, 2, 0};
            for (int t = 0; t < 3; t++)
                o.addProperty("option" + t, reports(r.me, type, sid, periods(tabs[t], type)).stream()
                        .filter(x -> num(x, "status") == 1 && num(x, "is_view") == 0).count());
            return o;
        });
        route("/api/teacher/practice/statementSetEvaluation", r -> {
            JsonObject st = need("statements", r.i("id"), "日志不存在");
            if (!mine(r.me, num(st, "student_id"))) throw fail("日志不存在");
            if (r.i("evaluation") <= 0) throw fail("请先打分");
            st.addProperty("evaluation", r.i("evaluation"));
            st.addProperty("evaluation_content", r.s("content"));
            st.addProperty("is_view", 1);
            return null;
        });
        route("/api/teacher/practice/integralRanking", r -> {
            List<JsonObject> l = r.i("type") == 1 ? bound(r.me).stream().map(o -> student(num(o, "student_id"))).collect(Collectors.toList()) : all("students");
            l.sort(Comparator.comparingInt((JsonObject s) -> -num(s, "integral")));
            return r.page(l.stream().map(s -> obj("name", str(s, "name"), "avatar", str(s, "avatar"), "integral", num(s, "integral"))).collect(Collectors.toList()));
        });
        route("/api/teacher/practice/clockList", r -> {
            int want = r.i("is_clock") == 2 ? 2 : 1;
            List<JsonObject> rows = clockRows(r.me, r.i("type"));
            JsonObject o = new JsonObject();
            o.add("lists", r.page(rows.stream().filter(x -> num(x, "is_clock") == want).collect(Collectors.toList())));
            o.addProperty("isClock1", "" + count(rows, "is_clock", 1));
            o.addProperty("isClock2", "" + count(rows, "is_clock", 2));
            o.addProperty("type0", count(clockRows(r.me, 0), "is_clock", want));
            o.addProperty("type2", count(clockRows(r.me, 2), "is_clock", want));
            return o;
        });
        route("/api/teacher/practice/studentClockList", r -> {
            int sid = r.i("id");
            if (!mine(r.me, sid)) throw fail("学生不存在");
            String[] ym = r.s("month").split("-");
            YearMonth m = YearMonth.of(Integer.parseInt(ym[0].trim()), Integer.parseInt(ym[1].trim()));
            JsonObject p = practice(sid), c = p == null ? null : find("companies", "id", num(p, "company_id"));
            String up0 = c == null ? "09:00" : str(c, "office_up_work"), do0 = c == null ? "18:00" : str(c, "office_do_work");
            int normal = 0, upBad = 0, doBad = 0;
            JsonArray days = new JsonArray();
            for (int d = 1; d <= m.lengthOfMonth(); d++) {
                long back = ChronoUnit.DAYS.between(m.atDay(d), today());
                JsonArray rec = back < 0 ? null : clock(sid, back);
                String up = rec == null ? "" : rec.get(2).getAsString(), down = rec == null ? "" : rec.get(3).getAsString();
                boolean upOk = !up.isEmpty() && up.compareTo(up0) <= 0, downOk = !down.isEmpty() && down.compareTo(do0) >= 0;
                if (rec != null) {
                    normal += upOk && downOk ? 1 : 0;
                    upBad += upOk ? 0 : 1;
                    doBad += downOk ? 0 : 1;
                }
                days.add(obj("day", m.atDay(d).toString(), "status", rec == null ? 0 : upOk && downOk ? 1 : 2,
                        "office_up_work", up0, "up_work", up, "up_work_status", rec == null ? "0" : upOk ? "1" : "2",
                        "office_do_work", do0, "do_work", down, "do_work_status", rec == null ? "0" : downOk ? "1" : "2"));
            }
            JsonObject o = obj("year", m.getYear(), "month", m.getMonthValue(), "normal_count", "" + normal, "up_abnormal", "" + upBad, "do_abnormal", "" + doBad);
            o.add("click_list", days);
            return o;
        });
        // companies and jobs
        route("/api/student/company/getList", r -> r.page(all("companies").stream()
                .filter(c -> matches(r.s("keyword"), c, "company_name", "company_industry"))
                .map(c -> pick(companyJson(c), "id", "company_logo", "company_name", "company_type", "company_scale", "company_province", "jobs_count"))
                .collect(Collectors.toList())));
        route("/api/common/jobs/index", r -> r.page(all("jobs").stream()
                .filter(j -> r.i("company_id") == 0 || num(j, "company_id") == r.i("company_id"))
                .map(StubServer::jobJson).filter(j -> matches(r.s("keyword"), j, "jobs_name", "company_name"))
                .map(j -> {
                    JsonObject o = pick(j, "id", "jobs_name", "wage", "company_name", "district_str", "company_logo");
                    o.add("label", j.get("label"));
                    return o;
                }).collect(Collectors.toList())));
        route("/api/student/jobs/getDetail", r -> jobJson(need("jobs", r.i("id"), "职位不存在")));
        route("/api/common/company/getDetail", r -> companyJson(need("companies", r.i("id"), "企业不存在")));
        route("/api/common/company/setReport", r -> {
            need("companies", r.i("company_id"), "企业不存在");
            if (r.i("jobs_id") > 0) need("jobs", r.i("jobs_id"), "职位不存在");
            db.getAsJsonArray("reports").add(obj("user", r.tim(), "company_id", r.i("company_id"), "jobs_id", r.i("jobs_id"),
                    "type", r.s("type"), "report_type", r.s("report_type")));
            return null;
        });
        // IM: people, friends, groups
        route("/api/common/imBasicInfo", r -> {
            JsonObject p = needPerson(r.s("id"));
            JsonObject o = obj("tim_userid", str(p, "tim_userid"), "tim_usernickname", str(p, "nickname"), "avatar", str(p, "avatar"));
            if (p == r.me) o.addProperty("tim_usersig", str(p, "im_usersig"));
            return o;
        });
        route("/api/common/IM/imContactCompany", r -> {
            JsonObject p = needPerson(r.s("id"));
            if (port(p) != 3) throw fail("该用户不是企业联系人");
            befriend(r.tim(), r.s("id"));
            return null;
        });
        route("/api/common/scan/getUserInfo", r -> {
            String s = r.s("str");
            JsonObject p = needPerson(s.startsWith("search@") ? s.substring(7) : s.replaceFirst("^findFriend", ""));
            return obj("tim_userid", str(p, "tim_userid"), "nickname", str(p, "nickname"), "avatar", str(p, "avatar"),
                    "is_friend", friends(r.tim(), str(p, "tim_userid")) ? 1 : 0);
        });
        route("/api/common/IM/getUsers", r -> {
            List<JsonObject> l = new ArrayList<>(all("users"));
            l.addAll(all("students"));
            return r.page(l.stream().filter(p -> p != r.me && !r.s("keyword").isEmpty() && matches(r.s("keyword"), p, "nickname", "name", "realname", "phone"))
                    .filter(p -> num(p, "address_list") != 0 || friends(r.tim(), str(p, "tim_userid")))
                    .map(p -> pick(p, "tim_userid", "nickname", "avatar")).collect(Collectors.toList()));
        });
        route("/api/common/IM/friend_add", r -> {
            JsonObject p = needPerson(r.s("To_Account"));
            String to = str(p, "tim_userid");
            if (p == r.me) throw fail("不能添加自己为好友");
            if (friends(r.tim(), to)) throw fail("你们已经是好友");
            int audit = num(p, "friend_audit");
            if (audit == 3) throw fail("对方不允许任何人添加好友");
            if (audit == 0) befriend(r.tim(), to);
            else if (where("friend_requests", q -> str(q, "from").equals(r.tim()) && str(q, "to").equals(to) && num(q, "status") == 0).isEmpty())
                db.getAsJsonArray("friend_requests").add(obj("id", nextId("friend_requests"), "from", r.tim(), "to", to, "wording", r.s("AddWording"), "status", 0));
            return null;
        });
        route("/api/common/IM/friend_delete", r -> {
            if (!friends(r.tim(), r.s("Account"))) throw fail("对方不是你的好友");
            JsonArray fr = db.getAsJsonArray("friends");
            for (int n = fr.size() - 1; n >= 0; n--) {
                List<String> pair = Arrays.asList(fr.get(n).getAsJsonArray().get(0).getAsString(), fr.get(n).getAsJsonArray().get(1).getAsString());
                if (pair.contains(r.tim()) && pair.contains(r.s("Account"))) fr.remove(n);
            }
            return null;
        });
        route("/api/common/IM/getIminfo", r -> obj("friend_num", pendingApplies(r.tim()).size()));
        route("/api/common/IM/myFriendApply", r -> {
            List<JsonObject> l = where("friend_requests", q -> str(q, "to").equals(r.tim()));
            l.sort(Comparator.comparingInt(q -> -num(q, "id")));
            return r.page(l.stream().map(q -> {
                JsonObject p = person(str(q, "from"));
                int st = num(q, "status");
                return obj("id", num(q, "id"), "nickname", str(p, "nickname"), "avatar", str(p, "avatar"), "status", st,
                        "status_msg", st == 1 ? "已添加" : st == 2 ? "已拒绝" : "待处理");
            }).collect(Collectors.toList()));
        });
        route("/api/common/IM/myFriendApplyHandle", r -> {
            JsonObject q = need("friend_requests", r.i("id"), "申请不存在");
            if (!str(q, "to").equals(r.tim())) throw fail("申请不存在");
            if (num(q, "status") != 0) throw fail("该申请已处理");
            if (r.i("status") != 1 && r.i("status") != 2) throw fail("参数错误");
            q.addProperty("status", r.i("status"));
            if (r.i("status") == 1) befriend(r.tim(), str(q, "from"));
            return null;
        });
        route("/api/common/IM/myFriend", r -> {
            JsonObject o = obj("apply_num", pendingApplies(r.tim()).size());
            o.add("lists", r.page(friendsOf(r.tim()).stream().map(StubServer::person).map(StubServer::friendItem).collect(Collectors.toList())));
            return o;
        });
        route("/api/common/IM/getGroupFriend", r -> {
            JsonObject g = group(r, false);
            List<String> in = members(g);
            List<String> l = r.i("type") == 2 ? in : friendsOf(r.tim()).stream().filter(t -> !in.contains(t)).collect(Collectors.toList());
            return GSON.toJsonTree(l.stream().map(StubServer::person).filter(p -> str(p, "nickname").contains(r.s("keyword")))
                    .map(StubServer::friendItem).collect(Collectors.toList()));
        });
        route("/api/common/IM/groupLists", r -> GSON.toJsonTree(where("groups", g -> members(g).contains(r.tim())).stream()
                .map(StubServer::groupBean).collect(Collectors.toList())));
        route("/api/common/IM/groupBasicsInfo", r -> groupBean(group(r, false)));
        route("/api/common/IM/getGroup", r -> {
            JsonObject g = group(r, false);
            JsonArray users = new JsonArray();
            for (String t : members(g)) {
                JsonObject p = person(t);
                users.add(obj("tim_userid", t, "nickname", str(p, "nickname"), "avatar", str(p, "avatar"),
                        "is_manage", str(g, "owner").equals(t) ? 1 : 0, "touid", num(p, "id"), "port", port(p)));
            }
            JsonObject o = obj("group_name", str(g, "name"), "avatar", str(g, "avatar"), "manage", str(g, "owner").equals(r.tim()) ? 1 : 0, "count", users.size());
            o.add("user_lists", users);
            return o;
        });
        route("/api/common/IM/groupAdd", r -> {
            if (r.s("name").trim().isEmpty()) throw fail("请输入群名称");
            JsonArray in = new JsonArray();
            in.add(r.tim());
            for (String t : r.s("user").split(",")) if (!t.isEmpty() && !in.contains(new JsonPrimitive(t))) in.add(str(needPerson(t), "tim_userid"));
            JsonObject g = obj("id", "" + nextId("groups"), "name", r.s("name"), "avatar", r.s("avatar"), "owner", r.tim());
            g.add("members", in);
            db.getAsJsonArray("groups").add(g);
            return groupBean(g);
        });
        route("/api/common/IM/groupUpdate", r -> {
            if (r.s("name").trim().isEmpty()) throw fail("请输入群名称");
            group(r, false).addProperty("name", r.s("name"));
            return null;
        });
        route("/api/common/IM/groupUpdateAvatar", r -> {
            String a = r.s("avatar");
            group(r, false).addProperty("avatar", files.containsKey(a) ? "files/" + a : a);
            return null;
        });
        route("/api/common/IM/groupAddUser", r -> {
            JsonArray in = group(r, false).getAsJsonArray("members");
            for (String t : r.s("user").split(",")) if (!t.isEmpty() && !in.contains(new JsonPrimitive(t))) in.add(str(needPerson(t), "tim_userid"));
            return null;
        });
        route("/api/common/IM/groupDelUser", r -> {
            JsonObject g = group(r, true);
            for (String t : r.s("user").split(",")) {
                if (t.equals(r.tim())) throw fail("不能移除群主");
                g.getAsJsonArray("members").remove(new JsonPrimitive(t));
            }
            return null;
        });
        route("/api/common/IM/groupDel", r -> {
            db.getAsJsonArray("groups").remove(group(r, true));
            return null;
        });
        route("/api/common/IM/groupQuit", r -> {
            JsonObject g = group(r, false);
            if (str(g, "owner").equals(r.tim())) throw fail("群主不能退出，请解散群聊");
            g.getAsJsonArray("members").remove(new JsonPrimitive(r.tim()));
            return null;
        });
    }
}
