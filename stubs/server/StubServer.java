// Stand-in for the vendor's backend (accounts, community, points shop, vehicle commands): JDK HTTP server, state in memory from data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The stand-in backend: routing, envelope, token, parameters and multipart; the paths live in the *Api classes. */
public final class StubServer {

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** An answer with code "500" and a message. */
    static final class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    static final class Upload {
        String fileName;
        String type;
        byte[] bytes;
    }

    /** One request: its parameters (query, form or multipart text), uploads, JSON body and the caller's account. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        JsonObject json;
        String token;
        int account;

        String s(String k) {
            return p.get(k);
        }

        int i(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() ? 0 : (int) Double.parseDouble(v.trim());
        }

        /** The account named by parameter k, else the token's account. */
        int acc(String k) {
            int id = i(k);
            return id > 0 ? id : account;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Object lock = new Object();
    final JsonObject db;
    final String base;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> queries = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private int fileSeq;
    private static volatile StubServer latest;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            db = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        AccountApi.install(this);
        InfoApi.install(this);
        ShopApi.install(this);
        VehicleApi.install(this);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        latest = this;
    }

    /** Starts a server with a fresh state from data.json on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The raw query of the last request on this path to the most recently started server, as an access log keeps it. */
    public static String lastQuery(String path) {
        StubServer s = latest;
        synchronized (s.lock) {
            return s.queries.get(path);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code the most recently started server sent to this phone (no SMS exists; it is also printed). */
    public static String lastCode(String phone) {
        StubServer s = latest;
        synchronized (s.lock) {
            return s.codes.get(phone);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18088);
        System.out.println("stand-in backend on " + s.base + " (run the app with -Dtelematic.baseUrl=" + s.base + ")");
        System.out.println("seeded account: phone 13800000000, password 123456");
    }

    void route(String path, boolean isOpen, Handler h) {
        routes.put(path, h);
        if (isOpen) {
            open.add(path);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/files/")) {
                byte[] b = file(path.substring(7));
                send(ex, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            if (path.startsWith("/pages/article/")) {
                String html = InfoApi.page(this, path.substring(15));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(path);
            JsonObject env;
            if (h == null) {
                env = envelope("404", "接口不存在", null);
            } else {
                Req r = parse(ex);
                synchronized (lock) {
                    queries.put(path, String.valueOf(ex.getRequestURI().getRawQuery()));
                    Integer acc = r.token == null ? null : tokens.get(r.token);
                    r.account = acc == null ? 0 : acc;
                    if (acc == null && !open.contains(path)) {
                        env = envelope("401", "请先登录", null);
                    } else {
                        env = call(h, r);
                    }
                }
            }
            send(ex, h == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private JsonObject call(Handler h, Req r) {
        try {
            return envelope("200", "成功", h.handle(r));
        } catch (Fail f) {
            return envelope("500", f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope("500", "参数错误", null);
        }
    }

    private static JsonObject envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.token = ex.getRequestHeaders().getFirst("token");
        form(r.p, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || body.length == 0) {
            return r;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(r.p, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json")) {
            r.json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("multipart/")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        return r;
    }

    private static void form(Map<String, String> p, String q) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Parts with a file name or a non-text type are uploads; the others are parameters. */
    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, sep, head + 4);
            if (head < 0 || next < 0) {
                break;
            }
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, head + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            String ctype = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (fileName != null || (ctype != null && !ctype.startsWith("text/"))) {
                Upload u = new Upload();
                u.fileName = fileName;
                u.type = ctype;
                u.bytes = content;
                r.uploads.add(u);
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- files ----

    private byte[] file(String name) throws IOException {
        synchronized (lock) {
            if (files.containsKey(name)) {
                return files.get(name);
            }
        }
        if (name.contains("/") || name.contains("..")) {
            return null;
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/server/files/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    /** Keeps an upload and answers the address it is served at. */
    String save(Upload u) {
        String ext = u.fileName != null && u.fileName.contains(".") ? u.fileName.substring(u.fileName.lastIndexOf('.'))
                : "image/png".equals(u.type) ? ".png" : ".jpg";
        String name = "up" + (++fileSeq) + ext.toLowerCase();
        files.put(name, u.bytes);
        return base + "/files/" + name;
    }

    // ---- data helpers ----

    JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    JsonObject find(String arr, String key, Object value) {
        for (JsonElement e : arr(arr)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    JsonObject need(String arr, String key, Object value, String msg) throws Fail {
        JsonObject o = value == null ? null : find(arr, key, value);
        if (o == null) {
            throw new Fail(msg);
        }
        return o;
    }

    int nextId(String arr) {
        int max = 0;
        for (JsonElement e : arr(arr)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static int n(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static double d(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) {
            c.add(k, o.has(k) ? o.get(k) : null);
        }
        return c;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** A MyBatis-Plus style page (pageNo from 1). */
    static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
        int size = pageSize > 0 ? pageSize : 10;
        int current = Math.max(1, pageNo);
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            records.add(all.get(i));
        }
        // The Page class of MyBatis-Plus also serializes size, current and pages beside records
        // and total, while this page carries only records and total.
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", all.size());
        return o;
    }
}
