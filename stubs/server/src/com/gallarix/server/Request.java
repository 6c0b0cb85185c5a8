// Replacement for the app's backend (a stand-in, not the real server): one request as a handler
// sees it. Query string, form body (@FieldMap), JSON body and the text parts of a multipart body
// all land in one params map; multipart file parts are stored in the store and listed in files.
// Headers honoured: token (the logged-in user) and __cid (the device id).
package com.gallarix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    /** An answer with an error code; thrown by handlers, turned into the envelope by the server. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final String method;
    /** The request path without leading/trailing '/', case as sent, e.g. "chat/isReadInfo". */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart file parts: part name ("file") to the stored file's served path ("/uploads/..."). */
    public final Map<String, String> files = new LinkedHashMap<>();
    /** The parsed JSON body (JSONObject or JSONArray), or null. */
    public final Object json;
    public final String token;
    public final String cid;
    /** For a "prefix/*" route: the rest of the path after the prefix. */
    public String tail = "";
    private final Store store;

    Request(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod();
        path = ReplacementServer.trimPath(ex.getRequestURI().getPath());
        token = header(ex, "token");
        cid = header(ex, "__cid");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header(ex, "Content-Type").toLowerCase();
        Object parsed = null;
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("json") && body.length > 0) {
            parsed = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (parsed instanceof JSONObject) {
                JSONObject o = (JSONObject) parsed;
                for (String k : o.keySet()) params.put(k, o.getString(k));
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        json = parsed;
    }

    /** The parameter, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in user, or null when no token was sent; code -2 when the token is unknown. */
    public JSONObject user() {
        if (token.isEmpty()) return null;
        JSONObject u = store.userByToken(token);
        if (u == null) throw new Fail(-2, "登录已失效，请重新登录");
        return u;
    }

    /** The logged-in user; code -2 when not logged in. */
    public JSONObject requireUser() {
        JSONObject u = user();
        if (u == null) throw new Fail(-2, "请先登录");
        return u;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip the CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = headField(head, "name");
                String filename = headField(head, "filename");
                if (filename != null) {
                    files.put(name, store.saveFile("uploads", filename, content));
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headField(String head, String field) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + field + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
