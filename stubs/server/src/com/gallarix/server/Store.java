// Replacement for the app's backend (a stand-in, not the real server): the in-memory store that
// every endpoint reads and writes. It is seeded from one file, stubs/server/seed.json: each array
// at the top level becomes a table (a list of JSON records), each object a single record, and
// "files" maps a served path to its text content. Callers hold the store's lock (the server runs
// every handler and socket message inside synchronized (store)).
package com.gallarix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    /** Tables by name, e.g. "users", "chats", "newuser_promotions". */
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    /** Single records by name, e.g. "app_version". */
    public final Map<String, JSONObject> records = new LinkedHashMap<>();
    /** Files the server serves, by path without leading '/', e.g. "download/app.apk", "uploads/...". */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int nextId = 10001;

    /** The seed file: system property server.seed, else stubs/server/seed.json in user.dir or a parent of it. */
    public static Path seedPath() {
        String p = System.getProperty("server.seed");
        if (p != null && !p.isEmpty()) return Paths.get(p);
        for (Path d = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); d != null; d = d.getParent()) {
            Path f = d.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(f)) return f;
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dserver.seed=PATH");
    }

    /** Serves the files of the folder beside the seed file (e.g. "media") under prefix (e.g. "video/"), if it is there. */
    public void serveFolder(String folder, String prefix) {
        Path dir = seedPath().resolveSibling(folder);
        if (!Files.isDirectory(dir)) return;
        try (DirectoryStream<Path> found = Files.newDirectoryStream(dir)) {
            for (Path f : found) files.put(prefix + f.getFileName(), Files.readAllBytes(f));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dir, e);
        }
    }

    public static Store load(Path seed) {
        try {
            JSONObject root = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), Feature.OrderedField);
            Store s = new Store();
            for (String key : root.keySet()) {
                Object v = root.get(key);
                if (key.equals("files")) {
                    JSONObject files = (JSONObject) v;
                    for (String path : files.keySet()) s.files.put(path, files.getString(path).getBytes(StandardCharsets.UTF_8));
                } else if (v instanceof JSONArray) {
                    for (Object row : (JSONArray) v) s.table(key).add((JSONObject) row);
                } else if (v instanceof JSONObject) {
                    s.records.put(key, (JSONObject) v);
                }
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seed, e);
        }
    }

    /** The live list of a table (created empty when the seed has none). */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The live single record (created empty when the seed has none). */
    public JSONObject record(String name) {
        return records.computeIfAbsent(name, k -> new JSONObject(true));
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    /** The first row whose field equals value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        String want = String.valueOf(value);
        for (JSONObject row : table(table)) if (want.equals(row.getString(field))) return row;
        return null;
    }

    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user with this iuid, or null. */
    public JSONObject user(String iuid) {
        return iuid == null || iuid.isEmpty() ? null : find("users", "iuid", iuid);
    }

    /** The user holding this login token, or null. */
    public JSONObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    /** Stores a file under dir and returns its served path as the seed writes paths, e.g. "/uploads/f10001-a.jpg". */
    public String saveFile(String dir, String name, byte[] bytes) {
        String path = dir + "/" + newId("f") + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, bytes);
        return "/" + path;
    }

    /**
     * Adds a chat message (ImMessage shape) unless one with the same iuid is stored already, filling
     * iuid, chat_time and read_flag 0 when missing. Returns the stored message.
     */
    public JSONObject addChat(JSONObject msg) {
        JSONObject old = msg.getString("iuid") == null ? null : find("chats", "iuid", msg.getString("iuid"));
        if (old != null) return old;
        JSONObject m = new JSONObject(true);
        m.put("iuid", newId("c"));
        m.put("userid", "");
        m.put("touserid", "");
        m.put("session_id", "");
        m.put("the_class", 0);
        m.put("chat_note", "");
        m.put("chat_time", now());
        m.put("read_flag", 0);
        for (String k : msg.keySet()) if (msg.get(k) != null) m.put(k, msg.get(k));
        table("chats").add(m);
        return m;
    }

    /** Number of chat messages to this user not read yet. */
    public int unreadFor(String userId) {
        return where("chats", c -> userId.equals(c.getString("touserid")) && c.getIntValue("read_flag") == 0).size();
    }
}
