// Replacement for the app's backend (a stand-in, not the real server): group buys (pintuan).
// Tables: team_promotions (a product spec sold at the_price in teams of total_num people, open until
// end_time), teams (one group of a promotion: size, state open | full | closed, members [{userid,
// name, head_img, time}]), team_orders (a user's order in a team, unpaid until paid through /api/pay
// with type "team"). A team fills at its size: the payment that fills it closes it to others; a
// full or closed team takes no one more. Only the balance ("card") pays here.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TeamEndpoints {
    private TeamEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // GET sort_tab (0 sales, 1 teams, 2 price), desc (1 descending), page: the open promotions.
        s.route("/api/q1/team/list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : store.where("team_promotions", p -> open(p))) out.add(listItem(store, p));
            String key = new String[]{"all_people", "max_num", "the_price"}[Math.max(0, Math.min(2, r.intParam("sort_tab", 0)))];
            Comparator<JSONObject> c = Comparator.comparingDouble(o -> o.getDoubleValue(key));
            out.sort(r.intParam("desc", 1) == 1 ? c.reversed() : c);
            int from = (r.intParam("page", 1) - 1) * 10;
            return ok(from >= out.size() ? new ArrayList<>() : out.subList(Math.max(0, from), Math.min(out.size(), from + 10)));
        });

        // GET product_id, promotion_id: the people in the promotion's open teams (RegimentInfo).
        s.route("/api/q1/team/info", r -> {
            List<Object> out = new ArrayList<>();
            for (JSONObject t : store.where("teams", t -> t.getString("promotionid").equals(r.param("promotion_id"))
                    && "open".equals(t.getString("state")))) out.addAll(t.getJSONArray("members"));
            return ok(out);
        });

        // JSON {add_id, product_id, promotionid[, teamid]}: a new unpaid team order, in the given team,
        // else the first open team with room that the user is not in, else a new team. Answers its id.
        s.route("/api/q1/team/add", r -> {
            JSONObject user = r.requireUser();
            JSONObject p = store.find("team_promotions", "promotionid", r.param("promotionid"));
            if (p == null || !p.getString("product_id").equals(r.param("product_id"))) throw new Request.Fail(-1, "拼团商品不存在");
            if (!open(p)) throw new Request.Fail(-1, "拼团活动已结束");
            JSONObject product = store.find("products", "IUID", p.getString("product_id"));
            JSONObject add = store.find("addresses", "IUID", r.param("add_id"));
            if (product.getIntValue("project_flag") == 0 && (add == null || !user.getString("iuid").equals(add.getString("userid")))) {
                throw new Request.Fail(-1, "请选择收货地址");
            }
            JSONObject team;
            if (!r.param("teamid").isEmpty()) {
                team = store.find("teams", "id", r.param("teamid"));
                if (team == null || !team.getString("promotionid").equals(p.getString("promotionid"))) throw new Request.Fail(-1, "团不存在");
                refuseJoin(team, user);
            } else {
                team = null;
                for (JSONObject t : store.where("teams", t -> t.getString("promotionid").equals(p.getString("promotionid")))) {
                    if (team == null && "open".equals(t.getString("state")) && member(t, user) == null) team = t;
                }
                if (team == null) {
                    team = new JSONObject(true);
                    team.put("id", store.newId("t"));
                    team.put("num", "PT" + System.currentTimeMillis());
                    team.put("promotionid", p.getString("promotionid"));
                    team.put("size", p.getIntValue("total_num"));
                    team.put("state", "open");
                    team.put("create_time", Store.now());
                    team.put("members", new JSONArray());
                    store.table("teams").add(team);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("id", store.newId("to"));
            o.put("userid", user.getString("iuid"));
            o.put("teamid", team.getString("id"));
            o.put("promotionid", p.getString("promotionid"));
            o.put("add_iuid", add == null ? "" : add.getString("IUID"));
            o.put("name", add == null ? "" : add.getString("name"));
            o.put("phone", add == null ? "" : add.getString("phone"));
            o.put("address", add == null ? "" : add.getString("province") + add.getString("city") + add.getString("zone") + add.getString("the_add"));
            o.put("money", p.getDoubleValue("the_price"));
            o.put("pay_flag", 0);
            o.put("create_time", Store.now());
            store.table("team_orders").add(o);
            return ok(o.getString("id"));
        });

        // PayModel {channel, id, type "team"}: pays a team order from the balance; the team must still
        // take the user. The payment that brings the team to its size fills it.
        s.payment("team", r -> {
            JSONObject user = r.requireUser();
            JSONObject o = store.find("team_orders", "id", r.param("id"));
            if (o == null || !user.getString("iuid").equals(o.getString("userid"))) throw new Request.Fail(-1, "订单不存在");
            if (o.getIntValue("pay_flag") == 1) throw new Request.Fail(-1, "订单已支付");
            JSONObject team = store.find("teams", "id", o.getString("teamid"));
            refuseJoin(team, user);
            if (!"card".equals(r.param("channel"))) throw new Request.Fail(-1, "订单未支付：本机不能完成微信/支付宝付款");
            WalletEndpoints.spend(store, user, BigDecimal.valueOf(o.getDoubleValue("money")), "team", o.getString("id"));
            o.put("pay_flag", 1);
            o.put("pay_time", Store.now());
            JSONObject m = new JSONObject(true);
            m.put("userid", user.getString("iuid"));
            m.put("name", user.getString("name"));
            m.put("head_img", user.getString("the_img") == null ? "" : user.getString("the_img"));
            m.put("time", Store.now());
            team.getJSONArray("members").add(m);
            if (team.getJSONArray("members").size() >= team.getIntValue("size")) {
                team.put("state", "full");
                team.put("ok_time", Store.now());
            }
            return ok(null);
        });

        // GET tab (0 all, 1 in progress, 2 made, 3 not made), page, size: my team orders, newest first.
        s.route("/api/q1/team/me", r -> {
            JSONObject user = r.requireUser();
            int tab = r.intParam("tab", 0), size = r.intParam("size", 10), from = (r.intParam("page", 1) - 1) * size;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : store.where("team_orders", o -> user.getString("iuid").equals(o.getString("userid")))) {
                JSONObject x = order(store, o);
                if (tab == 0 || tab == x.getIntValue("tab")) out.add(0, x);
            }
            return ok(from >= out.size() ? new ArrayList<>() : out.subList(Math.max(0, from), Math.min(out.size(), from + size)));
        });

        // GET /api/q1/team/{order id}/order_info: one of my team orders (PuzzlePieceOrdeBean).
        s.route("/api/q1/team/*", r -> {
            JSONObject user = r.requireUser();
            JSONObject o = store.find("team_orders", "id", r.tail.replaceAll("/order_info$", ""));
            if (o == null || !user.getString("iuid").equals(o.getString("userid"))) throw new Request.Fail(-1, "订单不存在");
            JSONObject x = order(store, o);
            JSONObject team = store.find("teams", "id", o.getString("teamid"));
            x.put("teamid", team.getString("id"));
            x.put("teamid_num", team.getString("num"));
            x.put("state_note", x.getString("state"));
            x.put("state", x.getIntValue("tab"));
            x.put("ok_time", team.getString("ok_time") == null ? "" : team.getString("ok_time"));
            x.put("express", "包邮");
            x.put("win_flag", "full".equals(team.getString("state")) ? 1 : 0);
            return ok(x);
        });
    }

    /** The shop tab's group-buy block (PinBean). */
    static List<JSONObject> pins(Store store) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store.where("team_promotions", TeamEndpoints::open)) {
            JSONObject i = listItem(store, p), b = new JSONObject(true);
            for (String k : new String[]{"market_price", "product_id", "product_name", "promotionid", "the_img", "the_price"}) b.put(k, i.get(k));
            b.put("person", i.getIntValue("total_num"));
            b.put("red", i.getIntValue("red_moeny"));
            out.add(b);
        }
        return out;
    }

    /** The product page of a group-buy promotion: the team price on the product and its specs, and TeamInfo (else null). */
    static JSONObject productTeam(Store store, String promotionId, JSONObject product) {
        JSONObject p = store.find("team_promotions", "promotionid", promotionId);
        if (p == null || !p.getString("product_id").equals(product.getString("Id"))) return null;
        product.put("the_price_name", BigDecimal.valueOf(p.getDoubleValue("the_price")).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        for (Object x : product.getJSONArray("productPoas")) {
            if (((JSONObject) x).getString("Id").equals(p.getString("product_poa_id"))) ((JSONObject) x).put("the_price", p.getDoubleValue("the_price"));
        }
        product.getJSONArray("productPoas").removeIf(x -> !((JSONObject) x).getString("Id").equals(p.getString("product_poa_id")));
        JSONObject i = listItem(store, p), t = new JSONObject(true);
        t.put("id", p.getString("promotionid"));
        t.put("all_count", i.getIntValue("all_people"));
        t.put("total", p.getIntValue("total_num"));
        t.put("product_count", i.getIntValue("current_num"));
        t.put("red", p.getDoubleValue("red_moeny"));
        t.put("red_count", 0);
        JSONArray heads = new JSONArray();
        for (JSONObject team : store.where("teams", x -> x.getString("promotionid").equals(promotionId) && "open".equals(x.getString("state")))) {
            for (Object m : team.getJSONArray("members")) heads.add(((JSONObject) m).getString("head_img"));
        }
        t.put("list", heads);
        return t;
    }

    /** Checkout of a group buy: the lines at the team price, one piece each, no deposit. */
    static void checkout(Store store, JSONObject order, String promotionId) {
        JSONObject p = promotionId == null ? null : store.find("team_promotions", "promotionid", promotionId);
        if (p == null) return;
        double sum = 0;
        for (Object x : order.getJSONArray("details")) {
            JSONObject line = (JSONObject) x;
            line.put("the_price", p.getDoubleValue("the_price"));
            line.put("the_num", 1);
            line.put("first_money", 0.0);
            sum += p.getDoubleValue("the_price");
        }
        order.put("kuaidi_price", 0.0);
        order.put("all_money", sum);
        order.put("first_money_all", 0.0);
    }

    private static boolean open(JSONObject promotion) {
        return promotion.getString("end_time").compareTo(Store.now()) > 0;
    }

    private static JSONObject member(JSONObject team, JSONObject user) {
        for (Object m : team.getJSONArray("members")) {
            if (user.getString("iuid").equals(((JSONObject) m).getString("userid"))) return (JSONObject) m;
        }
        return null;
    }

    /** A team takes a user only while open, below its size and without that user in it. */
    private static void refuseJoin(JSONObject team, JSONObject user) {
        if ("closed".equals(team.getString("state"))) throw new Request.Fail(-1, "该团已结束，不能参团");
        if (!"open".equals(team.getString("state")) || team.getJSONArray("members").size() >= team.getIntValue("size")) {
            throw new Request.Fail(-1, "该团已满，不能参团");
        }
        if (member(team, user) != null) throw new Request.Fail(-1, "您已在该团中");
    }

    /** A promotion as PuzzlePieceInfo, with its people (all teams) and those in open teams. */
    private static JSONObject listItem(Store store, JSONObject p) {
        JSONObject product = store.find("products", "IUID", p.getString("product_id"));
        JSONObject spec = null;
        for (Object x : product.getJSONArray("poas")) if (((JSONObject) x).getString("Id").equals(p.getString("product_poa_id"))) spec = (JSONObject) x;
        int all = 0, current = 0, teams = 0;
        JSONArray heads = new JSONArray();
        for (JSONObject t : store.where("teams", t -> t.getString("promotionid").equals(p.getString("promotionid")))) {
            teams++;
            all += t.getJSONArray("members").size();
            if (!"open".equals(t.getString("state"))) continue;
            current += t.getJSONArray("members").size();
            for (Object m : t.getJSONArray("members")) heads.add(((JSONObject) m).getString("head_img"));
        }
        JSONObject o = new JSONObject(true);
        o.put("id", p.getString("promotionid"));
        o.put("promotionid", p.getString("promotionid"));
        o.put("product_id", product.getString("IUID"));
        o.put("product_poa_id", spec.getString("Id"));
        o.put("name", product.getString("name"));
        o.put("product_name", product.getString("name"));
        o.put("the_img", product.getString("small_img"));
        o.put("express", "包邮");
        o.put("the_price", p.getDoubleValue("the_price"));
        o.put("market_price", spec.getDoubleValue("market_price"));
        o.put("red_moeny", p.getDoubleValue("red_moeny"));
        o.put("total_num", p.getIntValue("total_num"));
        o.put("all_people", all);
        o.put("current_num", current);
        o.put("max_num", teams);
        o.put("head_imgs", heads);
        return o;
    }

    /** A team order as PuzzlePieceOrderInfo; tab 0 unpaid, 1 in progress, 2 made (to ship), 3 not made. */
    private static JSONObject order(Store store, JSONObject o) {
        JSONObject team = store.find("teams", "id", o.getString("teamid"));
        JSONObject p = store.find("team_promotions", "promotionid", o.getString("promotionid"));
        JSONObject product = store.find("products", "IUID", p.getString("product_id"));
        String poaName = "";
        for (Object x : product.getJSONArray("poas")) if (((JSONObject) x).getString("Id").equals(p.getString("product_poa_id"))) poaName = ((JSONObject) x).getString("name");
        int tab = o.getIntValue("pay_flag") == 0 ? 0 : "open".equals(team.getString("state")) ? 1 : "full".equals(team.getString("state")) ? 2 : 3;
        JSONObject x = new JSONObject(true);
        x.put("id", o.getString("id"));
        x.put("orderid", o.getString("id"));
        for (String k : new String[]{"name", "phone", "address", "create_time", "pay_flag", "money", "promotionid"}) x.put(k, o.get(k));
        x.put("product_id", product.getString("IUID"));
        x.put("product_name", product.getString("name"));
        x.put("product_img", product.getString("small_img"));
        x.put("product_poa_name", poaName);
        x.put("product_num", 1);
        x.put("time", o.getString("create_time"));
        x.put("tab", tab);
        x.put("state", new String[]{"待付款", "拼团中", "待发货", "未拼中"}[tab]);
        x.put("people_num", tab == 1 ? team.getIntValue("size") - team.getJSONArray("members").size() : 0);
        x.put("red_money_text", "");
        return x;
    }
}
