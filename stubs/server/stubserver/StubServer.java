// Replacement of the app's server (its API hosts and SMS gateway): HTTP plumbing, shared state and seeding.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an HTTP server on the loopback address, seeded from the JSON file named by the zyh.data
 * property, whose four modules (Users, Catalogue, Points, Orders) each get this server at
 * construction. Each request's routing and handling run under this server's lock: paths under
 * /api/ lose that prefix and go to the handler registered with on, while other paths are looked up
 * in the files map as octet-stream or answered 404. Before a handler runs, the token header is
 * mapped through tokens to a user, and the query string plus a urlencoded or multipart body fill
 * the request's params and uploaded files. Every API answer is JSON code, msg and data, with code
 * 1 from ok and 0 for an unknown route, a thrown Fail (carrying its data) or any other runtime
 * exception. Score and coin balances are two-decimal strings; addScore and addCoin refuse a result
 * below zero and otherwise prepend a log entry.
 */
public class StubServer {
    interface Handler { Reply handle(Req r); }

    record Reply(int code, String msg, Object data) {}

    static class Fail extends RuntimeException {
        final Object data;
        Fail(String msg, Object data) { super(msg, null, false, false); this.data = data; }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String host, token;
        User user;
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k) { return toInt(s(k)); }
        User me() { if (user == null) throw new Fail("请先登录", null); return user; }
    }

    static class User {
        int user_id, level, need_sign = 1, inviter;
        String mobile, password, nickname, avatar = "", score = "0.00", coin = "0.00", agent = "";
        final List<Object> scoreLog = new ArrayList<>(), coinLog = new ArrayList<>(), withdrawals = new ArrayList<>();
        final Set<Integer> usedCoupons = new HashSet<>();
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final JsonObject data;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    int nextUserId = 1;
    final Users accounts;
    final Catalogue cat;
    final Points points;
    final Orders orders;
    private final HttpServer http;

    public StubServer(int port) {
        try {
            data = JsonParser.parseString(Files.readString(Path.of(System.getProperty("zyh.data", "stubs/server/data.json")))).getAsJsonObject();
            accounts = new Users(this);
            cat = new Catalogue(this);
            points = new Points(this);
            orders = new Orders(this);
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start(int port) { return new StubServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to this mobile for this event ("register" or "resetpwd"), or null. */
    public synchronized String smsCode(String mobile, String event) { return sms.get(mobile + "|" + event); }

    /** The merchant's side: ships a paid order (status 21 → 22). */
    public synchronized void ship(String orderNo, String expressNo) { orders.ship(orders.orders.get(orderNo), expressNo); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("zyh.port", 8080));
        System.out.println("云帆 server replacement listening on http://127.0.0.1:" + s.port()
                + "\nstart the app with -Dzyh.server=http://127.0.0.1:" + s.port());
    }

    void on(String route, Handler h) { routes.put(route, h); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            byte[] out;
            int status = 200;
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    out = call(path.substring(5), parse(ex)).getBytes(StandardCharsets.UTF_8);
                } else {
                    out = files.get(path);
                    type = "application/octet-stream";
                    if (out == null) { status = 404; out = "not found".getBytes(); }
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private String call(String route, Req r) {
        Handler h = routes.get(route);
        Reply rep;
        try {
            rep = h == null ? new Reply(0, "接口不存在", null) : h.handle(r);
        } catch (Fail f) {
            rep = new Reply(0, f.getMessage(), f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            rep = new Reply(0, "服务器错误", null);
        }
        return "{\"code\":" + rep.code() + ",\"msg\":" + gson.toJson(rep.msg()) + ",\"data\":" + gson.toJson(rep.data()) + "}";
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.token = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("token"), "");
        Integer uid = tokens.get(r.token);
        r.user = uid == null ? null : users.get(uid);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
        if (ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        else form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes();
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int start = i + delim.length, next = indexOf(b, delim, start), head = indexOf(b, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, head + 4, next - 2);
            String name = attr(h, "name");
            if (attr(h, "filename") != null) r.files.put(name, content);
            else if (name != null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers shared by the modules ----

    static Reply ok(Object data) { return new Reply(1, "请求成功", data); }

    static Reply ok(String msg, Object data) { return new Reply(1, msg, data); }

    static void check(boolean ok, String msg) { if (!ok) throw new Fail(msg, null); }

    static int toInt(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; } }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String sha(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of a list: data.totalPage (at least 1) and data.data, for the request's page. */
    Map<String, Object> page(List<?> all, Req r) {
        int size = data.get("page_size").getAsInt(), total = Math.max(1, (all.size() + size - 1) / size), page = Math.max(1, r.i("page"));
        int from = Math.min(all.size(), (page - 1) * size);
        return m("totalPage", total, "data", all.subList(from, Math.min(all.size(), from + size)));
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    void addScore(User u, BigDecimal d, String notes) {
        u.score = add(u.score, d, "积分不足");
        u.scoreLog.add(0, m("notes", notes, "createtime", now(), "score", money(d)));
    }

    void addCoin(User u, BigDecimal d, String notes) {
        u.coin = add(u.coin, d, "券分不足");
        u.coinLog.add(0, m("notes", notes, "createtime", now(), "num", money(d)));
    }

    private static String add(String a, BigDecimal d, String refusal) {
        BigDecimal v = new BigDecimal(a).add(d);
        check(v.signum() >= 0, refusal);
        return money(v);
    }
}
