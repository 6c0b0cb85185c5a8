// Replacement for the app's backend (a stand-in, not the real server): the chat WebSocket whose URL
// /index/getVersion hands out. Protocol as MainActivity speaks it:
//   {"event":"login","userid":U}     -> {"sys_flag":0,"event":"login","res":"1"} ("-4" for an unknown user)
//   {"event":"Heartbeat","userid":U} -> {"sys_flag":0,"event":"Heartbeat","res":"1"}
//   a chat message (ImMessage JSON, has "the_class") from a logged-in connection is stored and
//   relayed, as the bare message, to every connection of its touserid.
package com.gallarix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ChatSocket extends WebSocketServer {
    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);

    ChatSocket(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket did not start");
    }

    /** Sends text to every open connection logged in as userId; returns how many got it. */
    int push(String userId, String text) {
        int sent = 0;
        for (WebSocket c : getConnections()) {
            if (userId != null && userId.equals(c.getAttachment()) && c.isOpen()) {
                c.send(text);
                sent++;
            }
        }
        return sent;
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject m;
        try {
            m = JSON.parseObject(text);
        } catch (Exception e) {
            return;
        }
        if (m == null) return;
        String event = m.getString("event");
        if ("login".equals(event)) {
            String uid = m.getString("userid") == null ? "" : m.getString("userid");
            boolean known;
            synchronized (store) {
                known = uid.isEmpty() || store.user(uid) != null;
            }
            if (known) conn.setAttachment(uid);
            conn.send(reply("login", known ? "1" : "-4"));
        } else if ("Heartbeat".equals(event)) {
            conn.send(reply("Heartbeat", "1"));
        } else if (m.containsKey("the_class")) {
            String from = conn.getAttachment();
            if (from == null || from.isEmpty()) return;
            JSONObject saved;
            synchronized (store) {
                m.put("userid", from);
                saved = store.addChat(m);
            }
            push(saved.getString("touserid"), JSON.toJSONString(saved));
        }
    }

    private static String reply(String event, String res) {
        JSONObject r = new JSONObject(true);
        r.put("sys_flag", 0);
        r.put("event", event);
        r.put("res", res);
        return r.toJSONString();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        if (conn == null) e.printStackTrace();
    }
}
