// Replacement for the app's backend (a stand-in, not the real server): the chat with the doctor
// (AskRepository: askChat, send*, readChat, updateChat, common phrases, call minutes, call start/end,
// video room) and the conversation list (InquiryRepository.askChatHeads, askChatHead). A
// conversation is a row of "chat_sessions" (session_id, askid, userid the patient's user, doctorid,
// patientid, ask_flag 0 waiting / 1 in progress / 2 ended, ask_type 1 voice, 2 video, 3 limited
// questions with ask_count, session_end_time, video_time call minutes left, money price of more
// minutes); its messages are rows of "chats" (Store.addChat). The app then relays each sent message
// over the chat socket (ChatSocket), which delivers it to its touserid. Common phrases are "common_languages" (userId "" for everyone's),
// video consultation rooms "video_rooms" (roomid, password).
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.envelope;
import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // POST H5ORDOC=0: MessageModel {chats: [Message], userid, not_read}, newest conversation first.
        s.route("/Chat/findAskChatHeadInfo", r -> {
            JSONObject user = r.requireUser();
            JSONObject d = new JSONObject(true);
            d.put("chats", heads(s, user.getString("iuid")));
            d.put("userid", user.getString("iuid"));
            d.put("not_read", store.unreadFor(user.getString("iuid")));
            return ok(d);
        });

        // POST H5ORDOC=0: the same conversations as a bare list of Message.
        s.route("/Inquiry/findAskChatHead", r -> ok(heads(s, r.requireUser().getString("iuid"))));

        // POST session_id, page (1 the newest), size: MessgeModel {chats oldest first, info}. Reading the
        // chat reads the messages sent to this user.
        s.route("/Chat/getAskChat", r -> {
            JSONObject user = r.requireUser();
            JSONObject session = session(store, user, r.param("session_id"));
            List<JSONObject> all = store.where("chats", c -> session.getString("session_id").equals(c.getString("session_id")));
            for (JSONObject c : all) if (user.getString("iuid").equals(c.getString("touserid"))) c.put("read_flag", 1);
            all.sort(Comparator.comparing(c -> c.getString("chat_time")));
            int size = Math.max(1, r.intParam("size", 10));
            int end = Math.max(0, all.size() - (Math.max(1, r.intParam("page", 1)) - 1) * size);
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject c : all.subList(Math.max(0, end - size), end)) page.add(message(s, c));
            JSONObject info = new JSONObject(true);
            info.put("ask_flag", session.getIntValue("ask_flag"));
            info.put("ask_type", session.getIntValue("ask_type"));
            info.put("ask_count", session.getIntValue("ask_count"));
            JSONObject doctor = store.find("doctors", "userid", session.getString("doctorid"));
            info.put("doctorid", doctor == null ? "" : doctor.getString("id")); // his record (the 问诊 button's services), not his user
            info.put("session_end_time", session.getString("session_end_time"));
            info.put("askid", session.getString("askid"));
            info.put("patientid", session.getString("patientid"));
            info.put("to_user_name", name(store, other(session, user.getString("iuid"))));
            JSONObject d = new JSONObject(true);
            d.put("chats", page);
            d.put("info", info);
            return ok(d);
        });

        // POST touserid, session_id, chat_note: a text message.
        s.route("/Chat/sendMessage", r -> {
            if (r.param("chat_note").trim().isEmpty()) throw new Request.Fail(-1, "请输入消息内容");
            return send(s, r, r.param("session_id"), 0, r.param("chat_note"), null);
        });

        // Multipart touserid, session_id, file: a picture (the_class 1) or voice note (9), the note its URL.
        s.route("/Chat/sendPictures", r -> sendFile(s, r, 1));
        s.route("/Chat/sendVoiceFile", r -> sendFile(s, r, 9));

        // POST touserid, session_id, product_id: a product's card (the_class 3: its id, name, price and picture).
        s.route("/Chat/sendProductMessage", r -> {
            JSONObject p = store.find("products", "IUID", r.param("product_id"));
            if (p == null) throw new Request.Fail(-1, "商品不存在");
            JSONObject shown = ShopEndpoints.product(p);
            JSONObject ext = new JSONObject(true);
            ext.put("id", shown.getString("id"));
            ext.put("title", shown.getString("name"));
            ext.put("content", "¥" + shown.getString("the_price"));
            ext.put("img", s.absolute(shown.getString("img")));
            return send(s, r, r.param("session_id"), 3, shown.getString("name"), ext);
        });

        // POST JSON SubmitAddress {session_id, the_class 70, map {title, addr, lat, lng}}: a location.
        s.route("/api/q1/chat/user_send", r -> {
            JSONObject map = r.json instanceof JSONObject ? ((JSONObject) r.json).getJSONObject("map") : null;
            if (map == null || map.getString("lat") == null || map.getString("lng") == null) {
                throw new Request.Fail(-1, "请选择位置");
            }
            JSONObject ext = new JSONObject(true);
            ext.put("title", map.getString("title"));
            ext.put("content", map.getString("addr"));
            ext.put("link", "map?lat=" + map.getString("lat") + "&lng=" + map.getString("lng"));
            return send(s, r, r.param("session_id"), 70, map.getString("title"), ext);
        });

        // POST JSON ImMessage-like {session_id, the_class, chat_note}: the state after a call.
        s.route("/api/q1/chat/user", r -> send(s, r, r.param("session_id"), r.intParam("the_class", 0), r.param("chat_note"), null));

        // GET chat_id: that message, sent to this user, is read.
        s.route("/api/q1/chat/read", r -> {
            JSONObject user = r.requireUser();
            JSONObject chat = store.find("chats", "iuid", r.param("chat_id"));
            if (chat == null || !user.getString("iuid").equals(chat.getString("touserid"))) {
                throw new Request.Fail(-1, "消息不存在");
            }
            chat.put("read_flag", 1);
            return envelope(1, null, "");
        });

        // POST session_id: every message of the conversation sent to this user is read.
        s.route("/Chat/updateReadBySession", r -> {
            JSONObject user = r.requireUser();
            String me = user.getString("iuid");
            JSONObject session = session(store, user, r.param("session_id"));
            int n = 0;
            for (JSONObject c : store.where("chats", c -> session.getString("session_id").equals(c.getString("session_id"))
                    && me.equals(c.getString("touserid")) && c.getIntValue("read_flag") == 0)) {
                c.put("read_flag", 1);
                n++;
            }
            JSONObject d = new JSONObject(true);
            d.put("count", n);
            return ok(d);
        });

        // POST H5ORDOC=0: the phrases for everyone and this user's own (Language list).
        s.route("/Ask/getCommonLanguageApp", r -> {
            String me = r.requireUser().getString("iuid");
            return ok(store.where("common_languages", l -> "".equals(l.getString("userId")) || me.equals(l.getString("userId"))));
        });

        // POST textContent: adds a phrase of this user.
        s.route("/Ask/addCommonLanguage", r -> {
            String me = r.requireUser().getString("iuid");
            if (r.param("textContent").trim().isEmpty()) throw new Request.Fail(-1, "请输入常用语");
            JSONObject l = new JSONObject(true);
            l.put("iuid", store.newId("l"));
            l.put("userId", me);
            l.put("term_type", 1);
            l.put("textContent", r.param("textContent").trim());
            l.put("create_time", Store.now());
            store.table("common_languages").add(l);
            return envelope(1, l.getString("iuid"), "添加成功");
        });

        // POST iuid: deletes (updates with textContent) one of this user's phrases.
        s.route("/Ask/deleteCommonLanguage", r -> {
            JSONObject l = ownLanguage(store, r);
            store.table("common_languages").remove(l);
            return envelope(1, l.getString("iuid"), "删除成功");
        });
        s.route("/Ask/updateCommonLanguage", r -> {
            JSONObject l = ownLanguage(store, r);
            if (r.param("textContent").trim().isEmpty()) throw new Request.Fail(-1, "请输入常用语");
            l.put("textContent", r.param("textContent").trim());
            return envelope(1, l.getString("iuid"), "修改成功");
        });

        // GET askId: the call minutes of the consultation as VoiceCallModel.
        s.route("/api/v1/Ask/getTime", r -> {
            JSONObject session = byAsk(store, r);
            JSONObject d = new JSONObject(true);
            d.put("time", session.getIntValue("video_time"));
            d.put("use_flag", 0);
            d.put("ask_type", session.getIntValue("ask_type"));
            d.put("money", session.getDoubleValue("money"));
            d.put("video_time", session.getIntValue("video_time"));
            d.put("title", session.getIntValue("video_time") + "分钟");
            d.put("note", session.getDoubleValue("money") == 0 ? "" : "¥" + session.getDoubleValue("money") + "/10分钟");
            return ok(d);
        });

        // GET askId: a call starts; at its end the minutes begun are taken from video_time.
        s.route("/api/v1/Ask/UserCallStart", r -> {
            JSONObject session = byAsk(store, r);
            if (session.getIntValue("ask_flag") != 1) throw new Request.Fail(-1, "问诊未在进行中");
            session.put("call_start", System.currentTimeMillis());
            return envelope(1, null, "");
        });
        s.route("/api/v1/Ask/UserCallEnd", r -> {
            JSONObject session = byAsk(store, r);
            long start = session.getLongValue("call_start");
            if (start == 0) throw new Request.Fail(-1, "通话未开始");
            int minutes = (int) ((System.currentTimeMillis() - start + 59_999) / 60_000);
            session.put("video_time", Math.max(0, session.getIntValue("video_time") - minutes));
            session.remove("call_start");
            return envelope(1, null, "");
        });

        // POST roomid, password: may this user join the video consultation room.
        s.route("api/v1/Videomeet/Login2", r -> {
            r.requireUser();
            JSONObject room = store.find("video_rooms", "roomid", r.param("roomid"));
            if (room == null) throw new Request.Fail(-1, "会诊室不存在");
            if (!room.getString("password").equals(r.param("password"))) throw new Request.Fail(-1, "会诊室密码错误");
            return envelope(1, null, "");
        });

        // JSON PayModel {channel, id: askId, type "ask_add_time"}: buys 10 more call minutes at the
        // consultation's price. WeChat Pay and Alipay can't be had here: they answer unpaid; the
        // balance ("card") pays when it covers the price.
        s.payment("ask_add_time", r -> {
            JSONObject user = r.requireUser();
            JSONObject body = (JSONObject) r.json;
            JSONObject found = store.find("chat_sessions", "askid", body.getString("id"));
            if (found == null) throw new Request.Fail(-1, "问诊不存在");
            JSONObject session = session(store, user, found.getString("session_id"));
            if (!"card".equals(body.getString("channel"))) throw new Request.Fail(-1, "未支付：本机不能完成微信/支付宝付款");
            WalletEndpoints.spend(store, user, session.getBigDecimal("money"), "ask_add_time", body.getString("id"));
            session.put("video_time", session.getIntValue("video_time") + 10);
            return ok(null);
        });
    }

    /** The user's conversations as Message rows, the one with the latest message first. */
    private static List<JSONObject> heads(ReplacementServer s, String me) {
        Store store = s.store;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject session : store.where("chat_sessions", x -> me.equals(x.getString("userid")) || me.equals(x.getString("doctorid")))) {
            String sid = session.getString("session_id");
            JSONObject last = null;
            int unread = 0;
            for (JSONObject c : store.where("chats", c -> sid.equals(c.getString("session_id")))) {
                if (last == null || c.getString("chat_time").compareTo(last.getString("chat_time")) >= 0) last = c;
                if (me.equals(c.getString("touserid")) && c.getIntValue("read_flag") == 0) unread++;
            }
            String other = other(session, me);
            JSONObject h = new JSONObject(true);
            h.put("askid", session.getString("askid"));
            h.put("chat_note", last == null ? "" : note(last));
            h.put("chat_time", last == null ? "" : last.getString("chat_time"));
            h.put("chat_time_stamp", last == null ? 0 : stamp(last.getString("chat_time")));
            h.put("IUID", sid);
            h.put("doctorid", session.getString("doctorid"));
            h.put("patientid", session.getString("patientid"));
            h.put("read_num", unread);
            h.put("to_user_img", store.user(other) == null ? "" : s.absolute(store.user(other).getString("the_img")));
            h.put("to_user_name", name(store, other));
            h.put("touserid", other);
            h.put("ask_flag", session.getIntValue("ask_flag"));
            h.put("userid", me);
            h.put("time_name", last == null ? "" : last.getString("chat_time"));
            h.put("session_id", sid);
            out.add(h);
        }
        out.sort(Comparator.comparing((JSONObject h) -> h.getString("chat_time")).reversed());
        return out;
    }

    /** What the list shows of a message: its text, or a word for a picture, voice note, location. */
    private static String note(JSONObject c) {
        switch (c.getIntValue("the_class")) {
            case 1: return "[图片]";
            case 9: return "[语音]";
            case 70: return "[位置]";
            default: return c.getString("chat_note");
        }
    }

    /** Stores a message of the logged-in user in an open conversation; answers the ImMessage. */
    private static JSONObject send(ReplacementServer s, Request r, String sessionId, int theClass, String note, JSONObject ext) {
        JSONObject user = r.requireUser();
        String me = user.getString("iuid");
        JSONObject session = session(s.store, user, sessionId);
        if (session.getIntValue("ask_flag") == 2) throw new Request.Fail(-1, "问诊已结束");
        JSONObject m = new JSONObject(true);
        m.put("userid", me);
        m.put("touserid", other(session, me));
        m.put("session_id", session.getString("session_id"));
        m.put("the_class", theClass);
        m.put("chat_note", note);
        if (ext != null) m.put("extendObj", ext);
        return ok(message(s, s.store.addChat(m)));
    }

    private static JSONObject sendFile(ReplacementServer s, Request r, int theClass) {
        String file = r.files.get("file");
        if (file == null) throw new Request.Fail(-1, theClass == 1 ? "请选择图片" : "请录制语音");
        return send(s, r, r.param("session_id"), theClass, s.absolute(file), null);
    }

    /** A stored message as ImMessage: with chat_time_stamp, time_name and the sender's userIMG. */
    private static JSONObject message(ReplacementServer s, JSONObject c) {
        JSONObject m = new JSONObject(true);
        m.putAll(c);
        JSONObject sender = s.store.user(c.getString("userid"));
        m.put("chat_time_stamp", String.valueOf(stamp(c.getString("chat_time"))));
        m.put("time_name", c.getString("chat_time"));
        m.put("userIMG", sender == null ? "" : s.absolute(sender.getString("the_img")));
        m.put("user_img", m.getString("userIMG"));
        return m;
    }

    /** The conversation, which must be one of this user's; code -1 otherwise. */
    private static JSONObject session(Store store, JSONObject user, String sessionId) {
        JSONObject session = store.find("chat_sessions", "session_id", sessionId);
        String me = user.getString("iuid");
        if (session == null || !(me.equals(session.getString("userid")) || me.equals(session.getString("doctorid")))) {
            throw new Request.Fail(-1, "会话不存在");
        }
        return session;
    }

    private static JSONObject byAsk(Store store, Request r) {
        JSONObject user = r.requireUser();
        JSONObject session = store.find("chat_sessions", "askid", r.param("askId"));
        if (session == null) throw new Request.Fail(-1, "问诊不存在");
        return session(store, user, session.getString("session_id"));
    }

    private static JSONObject ownLanguage(Store store, Request r) {
        String me = r.requireUser().getString("iuid");
        JSONObject l = store.find("common_languages", "iuid", r.param("iuid"));
        if (l == null || !me.equals(l.getString("userId"))) throw new Request.Fail(-1, "只能修改自己的常用语");
        return l;
    }

    private static String other(JSONObject session, String me) {
        return me.equals(session.getString("doctorid")) ? session.getString("userid") : session.getString("doctorid");
    }

    private static String name(Store store, String iuid) {
        JSONObject u = store.user(iuid);
        return u == null ? "" : u.getString("name");
    }

    private static long stamp(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
