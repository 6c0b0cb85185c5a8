// Replacement for the app's backend (a stand-in, not the real server): the endpoints MainActivity
// calls at start-up (IndexRepository.getVersion, AskRepository.isreadInfo,
// IndexRepository.promotionNewuser). Other areas register theirs the same way, each in its own class.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONObject;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // POST form: the_class, docflag, deviceid, model, client_ver. versionCode above the installed
        // one offers the update at link; force_ver at or above it makes the update forced.
        s.route("/index/getVersion", r -> {
            JSONObject v = store.record("app_version");
            JSONObject d = new JSONObject(true);
            d.put("websocket", s.wsUrl());
            d.put("versionCode", text(v, "versionCode"));
            d.put("force_ver", text(v, "force_ver"));
            d.put("link", s.absolute(text(v, "link")));
            d.put("start_img", s.absolute(text(v, "start_img")));
            return ok(d);
        });

        // GET ?H5ORDOC=0. MainActivity asks at start whether logged in or not, so a request without
        // a token counts 0; an unknown token answers -2 (the app logs out).
        s.route("/chat/isReadInfo", r -> {
            JSONObject user = r.user();
            JSONObject d = new JSONObject(true);
            d.put("not_read", user == null ? 0 : store.unreadFor(user.getString("iuid")));
            return ok(d);
        });

        // GET: the new-user coupons (NewUserBean: money, money_note, title, time) for CouponsDialog.
        s.route("/api/q1/promotion/newuser", r -> ok(store.table("newuser_promotions")));
    }

    private static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }
}
