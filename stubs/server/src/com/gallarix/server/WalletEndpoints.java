// Replacement for the app's backend (a stand-in, not the real server): membership, wallet and
// invitations of the logged-in user. Tables: "vip_cards" (the cards on sale, with their perks and
// perk coupons), "vip_codes" {code, card_id, used_by} (exchange codes, each used once), "pay_orders"
// {iuid, userid, type "card" (top-up) | "vip", item_id, money, channel, paid, the_time},
// "topup_packages" (BalanceTopupModel), "sign_ins" {userid, date, point}, "point_bonuses" {userid,
// date}, "withdraw_amounts" {money}, "withdraw_coupons" {userid, money}, "money_out" {userid, money,
// the_time}, "invitations" {userid, nicename, head_img, msg, the_time}.
// Nothing is paid by the seed: WeChat Pay and Alipay orders stay unpaid (only a test marks one
// paid). The balance is what paid top-ups brought in, less balance payments and withdrawals; a
// membership runs from each paid VIP order or redeemed code for its card's days.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.envelope;
import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class WalletEndpoints {
    private WalletEndpoints() {
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(ReplacementServer s) {
        Store store = s.store;

        // GET buy (1: renewing): MemberDto {current_card, card_class, coups, sign}. A member renewing
        // gets has_vip -2 so that the cards on sale show.
        s.route("/api/qu1/vip/index", r -> {
            JSONObject user = r.requireUser();
            String uid = user.getString("iuid");
            LocalDateTime end = vipEnd(store, uid);
            int hasVip = end == null ? 0 : end.isAfter(LocalDateTime.now()) ? 1 : 2;
            JSONObject card = hasVip == 0 ? null : store.find("vip_cards", "id", lastCardId(store, uid));
            JSONObject current = new JSONObject(true);
            current.put("has_vip", hasVip == 1 && r.intParam("buy", 0) == 1 ? -2 : hasVip);
            current.put("name", user.getString("name"));
            current.put("head_img", s.absolute(user.getString("the_img")));
            current.put("end_time", end == null ? "" : end.format(TIME));
            current.put("note", card == null ? "" : card.getString("note"));
            current.put("day", hasVip == 1 ? java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), end.toLocalDate()) : 0);
            current.put("ask_count", card == null ? 0 : card.getIntValue("ask_count"));
            current.put("counp_count", card == null ? 0 : card.getJSONArray("counp_list").size());
            JSONObject d = new JSONObject(true);
            d.put("current_card", current);
            d.put("card_class", store.table("vip_cards"));
            d.put("coups", hasVip == 1 ? card.getJSONArray("counp_list") : new JSONArray());
            d.put("sign", hasVip == 1 ? sign(store, uid) : null);
            return ok(d);
        });

        // POST: today's sign-in, for members; the Nth day in a row earns N points (7 at most).
        s.route("/api/qu1/vip/sign_in", r -> {
            String uid = member(store, r);
            String today = LocalDate.now().toString();
            if (store.where("sign_ins", x -> uid.equals(x.getString("userid")) && today.equals(x.getString("date"))).size() > 0) {
                throw new Request.Fail(-1, "今天已签到");
            }
            int point = Math.min(7, streak(store, uid, LocalDate.now().minusDays(1)) + 1);
            JSONObject row = new JSONObject(true);
            row.put("userid", uid);
            row.put("date", today);
            row.put("point", point);
            store.table("sign_ins").add(row);
            JSONObject d = new JSONObject(true);
            d.put("get_flag", bonusDue(store, uid));
            d.put("title2", "获得" + point + "积分");
            d.put("week", WEEK[LocalDate.now().getDayOfWeek().getValue() - 1]);
            return ok(d);
        });

        // POST: claims the bonus of a 7-day sign-in run (10 points), once per run.
        s.route("/api/qu1/vip/add_point", r -> {
            String uid = member(store, r);
            if (!bonusDue(store, uid)) throw new Request.Fail(-1, "连续签到7天后才能领取");
            JSONObject row = new JSONObject(true);
            row.put("userid", uid);
            row.put("date", LocalDate.now().toString());
            row.put("point", 10);
            store.table("point_bonuses").add(row);
            return envelope(1, "", "领取成功");
        });

        // GET cardid: what buying that card costs, and the balance that could pay for it.
        s.route("/api/qu1/vip/vip_payinfo", r -> {
            JSONObject user = r.requireUser();
            JSONObject card = store.find("vip_cards", "id", r.param("cardid"));
            if (card == null) throw new Request.Fail(-1, "会员卡不存在");
            JSONObject buy = new JSONObject(true);
            buy.put("img", s.absolute(card.getString("the_img")));
            buy.put("name", card.getString("name"));
            buy.put("money", "¥" + money(card.getBigDecimal("money")));
            JSONObject d = new JSONObject(true);
            d.put("pay_type", "vip");
            d.put("buy_card", buy);
            d.put("card", balanceOf(store, user.getString("iuid")));
            d.put("coupon", null);
            return ok(d);
        });

        // GET key: redeems an exchange code the server holds, once.
        s.route("/api/qu1/vip/draw", r -> {
            JSONObject user = r.requireUser();
            JSONObject code = store.find("vip_codes", "code", r.param("key").trim());
            if (code == null) throw new Request.Fail(-1, "兑换码无效");
            if (!code.getString("used_by").isEmpty()) throw new Request.Fail(-1, "兑换码已被使用");
            code.put("used_by", user.getString("iuid"));
            code.put("the_time", Store.now());
            return envelope(1, "", "兑换成功");
        });

        // POST JSON PayModel {channel, type, id}: "card" channel pays from the balance at once;
        // WeChat Pay and Alipay get an unpaid order and the data their SDK takes.
        ReplacementServer.Handler pay = r -> {
            JSONObject user = r.requireUser();
            String uid = user.getString("iuid");
            String type = r.param("type"), channel = r.param("channel");
            BigDecimal price;
            if (type.equals("card")) {
                JSONObject pack = store.find("topup_packages", "IUID", r.param("id"));
                if (pack == null) throw new Request.Fail(-1, "请选择充值金额");
                if (channel.equals("card")) throw new Request.Fail(-1, "余额不能用于充值");
                price = pack.getBigDecimal("money");
            } else if (type.equals("vip")) {
                JSONObject card = store.find("vip_cards", "id", r.param("id"));
                if (card == null) throw new Request.Fail(-1, "会员卡不存在");
                price = card.getBigDecimal("money");
            } else {
                throw new Request.Fail(-1, "不支持的支付类型");
            }
            if (!channel.equals("card") && !channel.equals("weixin_app_user") && !channel.equals("alipay_app")) {
                throw new Request.Fail(-1, "请选择支付方式");
            }
            if (channel.equals("card") && balance(store, uid).compareTo(price) < 0) {
                throw new Request.Fail(-1, "余额不足，请选择其他方式付款");
            }
            JSONObject order = new JSONObject(true);
            order.put("iuid", store.newId("p"));
            order.put("userid", uid);
            order.put("type", type);
            order.put("item_id", r.param("id"));
            order.put("money", price);
            order.put("channel", channel);
            order.put("paid", channel.equals("card") ? 1 : 0);
            order.put("the_time", Store.now());
            store.table("pay_orders").add(order);
            if (channel.equals("card")) return envelope(1, "", "支付成功");
            if (channel.equals("alipay_app")) {
                return envelope(1, "out_trade_no=" + order.getString("iuid") + "&total_amount=" + money(price), "");
            }
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "YOUR_WECHAT_APP_ID");
            wx.put("partnerid", "stand-in");
            wx.put("prepayid", order.getString("iuid"));
            wx.put("noncestr", order.getString("iuid"));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", "unsigned");
            return ok(wx);
        };
        s.payment("card", pay);
        s.payment("vip", pay);

        // GET: the VIP cards on sale as VipPrice rows (the join page's prices).
        s.route("/user/getVipPrice", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : store.table("vip_cards")) {
                JSONObject o = new JSONObject(true);
                o.put("iuid", c.getString("id"));
                o.put("name", c.getString("name"));
                o.put("price", c.getDoubleValue("money"));
                o.put("mark_price", c.getDoubleValue("market_money"));
                o.put("day", c.getIntValue("day"));
                o.put("hot_flag", c.getIntValue("hot_flag"));
                out.add(o);
            }
            return ok(out);
        });

        // POST iuid (a card): the order of a VIP card, paid on the pay page by the card's id.
        s.route("/shop/addOrderVip", r -> {
            r.requireUser();
            JSONObject card = store.find("vip_cards", "id", r.param("iuid"));
            if (card == null) throw new Request.Fail(-1, "会员卡不存在");
            return ok(card.getString("id"));
        });

        // GET user_flag: the invitation posters (table "invite_posters": background and where the
        // avatar, name, title and QR code go) with the inviter: the user, and a QR code of the
        // register link carrying the user's id as the invitation code.
        s.route("/api/q1/user-info/invitation_code", r -> {
            JSONObject user = r.requireUser();
            JSONObject doctor = new JSONObject(true);
            doctor.put("name", user.getString("name"));
            doctor.put("level", "");
            doctor.put("head_img", user.getString("the_img"));
            doctor.put("qr", s.baseUrl() + "h5/register.html?code=" + user.getString("iuid"));
            JSONObject d = new JSONObject(true);
            d.put("doctor", doctor);
            d.put("imgs", store.table("invite_posters"));
            return ok(d);
        });

        // GET: Balance {balance_money, credit_money, total_money}.
        s.route("/api/v1/UserCard/getBalance", r -> ok(balanceOf(store, r.requireUser().getString("iuid"))));

        // GET: the wallet's balance as text.
        s.route("/api/q1/money-log", r -> ok(money(balance(store, r.requireUser().getString("iuid")))));

        // GET: the top-up packages.
        s.route("/api/v1/usercard/getall", r -> {
            r.requireUser();
            return ok(store.table("topup_packages"));
        });

        // GET page (1-based, 10 a page): the bill, newest first: top-ups, payments, withdrawals, points.
        s.route("/api/q1/money-log/point", r -> {
            String uid = r.requireUser().getString("iuid");
            List<JSONObject> bill = new ArrayList<>();
            for (JSONObject o : store.where("pay_orders", x -> uid.equals(x.getString("userid")) && x.getIntValue("paid") == 1)) {
                boolean topUp = o.getString("type").equals("card");
                if (!topUp && !o.getString("channel").equals("card")) continue;
                bill.add(bill(topUp ? "余额充值" : "购买会员（余额支付）", (topUp ? "+" : "-") + money(o.getBigDecimal("money")), o.getString("the_time")));
            }
            for (JSONObject o : store.where("money_out", x -> uid.equals(x.getString("userid")))) {
                bill.add(bill("提现到微信", "-" + money(o.getBigDecimal("money")), o.getString("the_time")));
            }
            for (String t : new String[]{"sign_ins", "point_bonuses"}) {
                for (JSONObject o : store.where(t, x -> uid.equals(x.getString("userid")))) {
                    bill.add(bill(t.equals("sign_ins") ? "签到积分" : "连续签到奖励", "+" + o.getIntValue("point") + "积分", o.getString("date")));
                }
            }
            bill.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
            int from = Math.max(0, (r.intParam("page", 1) - 1) * 10);
            return ok(bill.subList(Math.min(from, bill.size()), Math.min(from + 10, bill.size())));
        });

        // GET: what can be withdrawn: the balance and the amounts on offer, with the user's
        // withdrawal coupons of each amount.
        s.route("/api/q1/coupons/get-money-out", r -> {
            String uid = r.requireUser().getString("iuid");
            JSONArray list = new JSONArray();
            for (JSONObject a : store.table("withdraw_amounts")) {
                JSONObject row = new JSONObject(true);
                row.put("money", a.getString("money"));
                row.put("num", store.where("withdraw_coupons", x -> uid.equals(x.getString("userid"))
                        && a.getString("money").equals(x.getString("money"))).size());
                list.add(row);
            }
            JSONObject d = new JSONObject(true);
            d.put("balance", money(balance(store, uid)));
            d.put("list", list);
            return ok(d);
        });

        // POST JSON {moeny}: a withdrawal to the bound WeChat, of an amount on offer, from the balance.
        s.route("/api/q1/money-log/add-money-out", r -> {
            JSONObject user = r.requireUser();
            String uid = user.getString("iuid");
            BigDecimal amount = new BigDecimal(r.param("moeny").isEmpty() ? "0" : r.param("moeny"));
            if (store.where("withdraw_amounts", a -> a.getBigDecimal("money").compareTo(amount) == 0).isEmpty()) {
                throw new Request.Fail(-1, "请选择提现金额");
            }
            if (amount.compareTo(balance(store, uid)) > 0) throw new Request.Fail(-1, "余额不足，无法提现");
            String unionid = user.getString("unionid");
            if (unionid == null || unionid.isEmpty()) throw new Request.Fail(-1, "未绑定微信，请先绑定微信");
            JSONObject out = new JSONObject(true);
            out.put("userid", uid);
            out.put("money", amount);
            out.put("the_time", Store.now());
            store.table("money_out").add(out);
            return envelope(1, "", "提现成功");
        });

        // POST code, H5ORDOC: binds the WeChat account of an authorization code (table wechat_codes,
        // filled by WeChat's part) to the user, for withdrawals.
        s.route("/WeiXin/WeiXinBing", r -> {
            JSONObject user = r.requireUser();
            JSONObject grant = store.find("wechat_codes", "code", r.param("code"));
            if (grant == null) throw new Request.Fail(-1, "微信授权已失效，请重试");
            store.table("wechat_codes").remove(grant);
            JSONObject other = store.find("users", "unionid", grant.getString("unionid"));
            if (other != null && other != user) throw new Request.Fail(-1, "该微信已绑定其他账号");
            user.put("unionid", grant.getString("unionid"));
            return envelope(1, "", "绑定成功");
        });

        // GET page (1-based, 10 a page): the users this user invited, InviteUsersDto {count, list}.
        s.route("/mine/getmyshare", r -> {
            String uid = r.requireUser().getString("iuid");
            List<JSONObject> all = store.where("invitations", x -> uid.equals(x.getString("userid")));
            int from = Math.max(0, (r.intParam("page", 1) - 1) * 10);
            JSONArray list = new JSONArray();
            for (JSONObject i : all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))) {
                JSONObject row = new JSONObject(true);
                row.put("RegistrationTime", i.getString("the_time"));
                row.put("msg", i.getString("msg"));
                row.put("nicename", i.getString("nicename"));
                row.put("head_img", s.absolute(i.getString("head_img")));
                list.add(row);
            }
            JSONObject d = new JSONObject(true);
            d.put("count", all.size());
            d.put("list", list);
            return ok(d);
        });
    }

    /** The logged-in user's iuid when a membership is running, else a refusal. */
    private static String member(Store store, Request r) {
        String uid = r.requireUser().getString("iuid");
        LocalDateTime end = vipEnd(store, uid);
        if (end == null || !end.isAfter(LocalDateTime.now())) throw new Request.Fail(-1, "开通会员后才能签到");
        return uid;
    }

    /** Paid VIP orders and redeemed codes, oldest first: {card_id, the_time}. */
    private static List<JSONObject> grants(Store store, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : store.where("pay_orders", x -> uid.equals(x.getString("userid"))
                && "vip".equals(x.getString("type")) && x.getIntValue("paid") == 1)) {
            out.add(new JSONObject().fluentPut("card_id", o.getString("item_id")).fluentPut("the_time", o.getString("the_time")));
        }
        for (JSONObject c : store.where("vip_codes", x -> uid.equals(x.getString("used_by")))) {
            out.add(new JSONObject().fluentPut("card_id", c.getString("card_id")).fluentPut("the_time", c.getString("the_time")));
        }
        out.sort((a, b) -> a.getString("the_time").compareTo(b.getString("the_time")));
        return out;
    }

    /** When the membership ends (each grant adds its card's days, from its time or the end before), or null. */
    private static LocalDateTime vipEnd(Store store, String uid) {
        LocalDateTime end = null;
        for (JSONObject g : grants(store, uid)) {
            JSONObject card = store.find("vip_cards", "id", g.getString("card_id"));
            LocalDateTime from = LocalDateTime.parse(g.getString("the_time"), TIME);
            if (end != null && end.isAfter(from)) from = end;
            end = from.plusDays(card == null ? 0 : card.getIntValue("day"));
        }
        return end;
    }

    private static String lastCardId(Store store, String uid) {
        List<JSONObject> g = grants(store, uid);
        return g.isEmpty() ? "" : g.get(g.size() - 1).getString("card_id");
    }

    /** Days signed in a row up to and including that day. */
    private static int streak(Store store, String uid, LocalDate day) {
        int n = 0;
        for (LocalDate d = day; ; d = d.minusDays(1), n++) {
            String date = d.toString();
            if (store.where("sign_ins", x -> uid.equals(x.getString("userid")) && date.equals(x.getString("date"))).isEmpty()) {
                return n;
            }
        }
    }

    /** A run of 7 signed days ending today or yesterday whose bonus was not claimed. */
    private static boolean bonusDue(Store store, String uid) {
        LocalDate last = LocalDate.now();
        int run = streak(store, uid, last);
        if (run == 0) run = streak(store, uid, last = last.minusDays(1));
        if (run < 7) return false;
        String start = last.minusDays(run - 1).toString();
        return store.where("point_bonuses", x -> uid.equals(x.getString("userid"))
                && x.getString("date").compareTo(start) >= 0).isEmpty();
    }

    /** MemberSignBean: this week (Monday first) with each day's points and whether it was signed. */
    private static JSONObject sign(Store store, String uid) {
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
        JSONArray list = new JSONArray();
        for (int i = 0; i < 7; i++) {
            String date = monday.plusDays(i).toString();
            List<JSONObject> done = store.where("sign_ins", x -> uid.equals(x.getString("userid")) && date.equals(x.getString("date")));
            JSONObject day = new JSONObject(true);
            day.put("week", WEEK[i]);
            day.put("time", date);
            day.put("sign_flag", !done.isEmpty());
            day.put("point", done.isEmpty() ? "+?" : "+" + done.get(0).getIntValue("point"));
            list.add(day);
        }
        int points = 0;
        for (String t : new String[]{"sign_ins", "point_bonuses"}) {
            for (JSONObject x : store.where(t, x -> uid.equals(x.getString("userid")))) points += x.getIntValue("point");
        }
        JSONObject sign = new JSONObject(true);
        sign.put("get_flag", bonusDue(store, uid));
        sign.put("today_flag", list.getJSONObject(LocalDate.now().getDayOfWeek().getValue() - 1).getBooleanValue("sign_flag"));
        sign.put("title", "我的积分：" + points);
        sign.put("title2", "已连续签到" + Math.max(streak(store, uid, LocalDate.now()), streak(store, uid, LocalDate.now().minusDays(1))) + "天");
        sign.put("list", list);
        return sign;
    }

    /** Paid top-ups less balance payments and withdrawals. */
    /** Pays an order of another area (shop, consultation) from the balance; refused when the balance falls short. */
    static void spend(Store store, JSONObject user, BigDecimal money, String type, String itemId) {
        String uid = user.getString("iuid");
        if (balance(store, uid).compareTo(money) < 0) throw new Request.Fail(-1, "余额不足，请选择其他方式付款");
        JSONObject order = new JSONObject(true);
        order.put("iuid", store.newId("p"));
        order.put("userid", uid);
        order.put("type", type);
        order.put("item_id", itemId);
        order.put("money", money);
        order.put("channel", "card");
        order.put("paid", 1);
        order.put("the_time", Store.now());
        store.table("pay_orders").add(order);
    }

    static BigDecimal balance(Store store, String uid) {
        BigDecimal b = BigDecimal.ZERO;
        for (JSONObject o : store.where("pay_orders", x -> uid.equals(x.getString("userid")) && x.getIntValue("paid") == 1)) {
            if (o.getString("type").equals("card")) b = b.add(o.getBigDecimal("money"));
            else if (o.getString("channel").equals("card")) b = b.subtract(o.getBigDecimal("money"));
        }
        for (JSONObject o : store.where("money_out", x -> uid.equals(x.getString("userid")))) b = b.subtract(o.getBigDecimal("money"));
        return b;
    }

    private static JSONObject balanceOf(Store store, String uid) {
        JSONObject d = new JSONObject(true);
        d.put("balance_money", balance(store, uid));
        d.put("credit_money", 0);
        d.put("total_money", balance(store, uid));
        return d;
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static JSONObject bill(String title, String money, String time) {
        JSONObject b = new JSONObject(true);
        b.put("title", title);
        b.put("money", money);
        b.put("time", time);
        return b;
    }
}
