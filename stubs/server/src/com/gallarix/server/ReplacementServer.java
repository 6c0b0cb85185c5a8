// Replacement for the app's backend (a stand-in, not the real server): the JDK HTTP server on
// 127.0.0.1 that answers the app's endpoints from the in-memory Store, in the app's envelope
// (model/HttpResponse.kt), plus the chat WebSocket (ChatSocket). Endpoints are registered per area
// with route(path, handler); paths match case-insensitively, without leading/trailing '/', and a
// route ending in "/*" matches every path under it. GET on a path in store.files serves that file
// (or on a path whose first query parameter, with the path, names one: "xieyi.html?id=delete").
package com.gallarix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReplacementServer {
    /** One endpoint: reads/writes the store and returns the envelope (ok(...)), or throws Request.Fail. */
    public interface Handler {
        JSONObject handle(Request r) throws Exception;
    }

    public final Store store;
    private final HttpServer http;
    private final ChatSocket socket;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> payments = new ConcurrentHashMap<>();

    private ReplacementServer(Store store) throws Exception {
        this.store = store;
        // The app's OkHttp keeps idle connections 5 minutes and never retries: the JDK server's default 30 s idle
        // close made a request now and then fail on a connection it had dropped.
        System.setProperty("sun.net.httpserver.idleInterval", "600");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        socket = new ChatSocket(store);
        // JSON PayModel {channel, id, type}: the payment goes to the handler its type registered.
        route("/api/pay", r -> {
            Handler h = payments.get(r.param("type"));
            if (h == null) throw new Request.Fail(-1, "不支持的支付类型");
            return h.handle(r);
        });
        StartEndpoints.register(this);
        LoginEndpoints.register(this);
        MineEndpoints.register(this);
        HomeEndpoints.register(this);
        ShopEndpoints.register(this);
        FavoriteEndpoints.register(this);
        DoctorEndpoints.register(this);
        WalletEndpoints.register(this);
        ChatEndpoints.register(this);
        CommunityEndpoints.register(this);
        PatientEndpoints.register(this);
        GuahaoEndpoints.register(this);
        TeamEndpoints.register(this);
        VideoEndpoints.register(this);
        TalkEndpoints.register(this);
    }

    /** Starts on free 127.0.0.1 ports with a store loaded from the seed file (Store.seedPath()). */
    public static ReplacementServer start() {
        return start(Store.load(Store.seedPath()));
    }

    public static ReplacementServer start(Store store) {
        try {
            ReplacementServer s = new ReplacementServer(store);
            s.socket.startAndWait();
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** e.g. "ws://127.0.0.1:WSPORT/" */
    public String wsUrl() {
        return "ws://127.0.0.1:" + socket.getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Registers how a payment of one PayModel type ("shop", "ask", ...) is made; /api/pay hands each to its type's. */
    public void payment(String type, Handler handler) {
        payments.put(type, handler);
    }

    /** Registers an endpoint, e.g. route("/index/getVersion", r -> ok(...)). */
    public void route(String path, Handler handler) {
        routes.put(trimPath(path).toLowerCase(), handler);
    }

    /** Sends text over the chat socket to every connection of that user; returns how many got it. */
    public int push(String userId, String text) {
        return socket.push(userId, text);
    }

    /** A server-relative path ("download/app.apk") as a full URL; "" and http(s) URLs unchanged. */
    public String absolute(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return baseUrl() + trimPath(path);
    }

    /** Success envelope; payload is sent as the JSON text in data (a String payload as it is). */
    public static JSONObject ok(Object payload) {
        String data = payload == null ? null
                : payload instanceof String ? (String) payload
                : JSON.toJSONString(payload, SerializerFeature.WriteMapNullValue);
        return envelope(1, data, "");
    }

    public static JSONObject envelope(int code, String data, String msg) {
        JSONObject e = new JSONObject(true);
        e.put("code", code);
        e.put("data", data);
        e.put("msg", msg);
        e.put("url", null);
        e.put("wait", 0);
        e.put("Accessid", 0);
        e.put("data2", null);
        e.put("data3", null);
        e.put("data4", null);
        e.put("count", 0);
        return e;
    }

    static String trimPath(String path) {
        String p = path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** The route key for a path: exact, else the longest "prefix/*" over it; null when none. */
    private String routeKey(String path) {
        String lower = path.toLowerCase();
        if (routes.containsKey(lower)) return lower;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/*") && lower.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) best = key;
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String path = trimPath(ex.getRequestURI().getPath());
            String key = routeKey(path);
            Handler h = key == null ? null : routes.get(key);
            byte[] file;
            String query = ex.getRequestURI().getQuery();
            synchronized (store) {
                file = store.files.get(path);
                // a page the app names by its first parameter, e.g. index/gethtml?IUID=terms_service&app=1
                if (file == null && query != null) file = store.files.get(path + "?" + query.split("&")[0]);
            }
            if (h == null && file != null) {
                ex.getRequestBody().readAllBytes();
                String type = URLConnection.guessContentTypeFromName(path);
                if (type == null) type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                send(ex, 200, type == null ? "application/octet-stream" : type, file);
                return;
            }
            if (h == null) {
                System.err.println("replacement server: no endpoint for " + ex.getRequestMethod() + " /" + path);
                status = 404;
                answer = envelope(-1, null, "no endpoint /" + path);
            } else {
                synchronized (store) {
                    Request r = new Request(ex, store);
                    if (key.endsWith("/*")) r.tail = path.substring(key.length() - 1);
                    try {
                        answer = h.handle(r);
                    } catch (Request.Fail f) {
                        answer = envelope(f.code, null, f.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = envelope(-1, null, String.valueOf(e));
        }
        send(ex, status, "application/json;charset=utf-8",
                JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server until killed and prints its URLs. */
    public static void main(String[] args) throws InterruptedException {
        ReplacementServer s = start();
        System.out.println("replacement server: " + s.baseUrl() + "  websocket: " + s.wsUrl());
        Thread.currentThread().join();
    }
}
