// Replacement for the app's backend (a stand-in, not the real server): patients and their medical
// history (MineRepository's patient calls; the list itself is DoctorEndpoints' /Mine/getMyPatientApp),
// prescriptions (PrescriptionRepository: list, detail, refund, treatment voucher), paying a
// prescription (pay-info and the "drug" payment), delivery tracking (/user/getLogistics) and a
// delivery address changed after ordering (prescriptions and shop orders).
// Tables: patients, prescriptions (each with its drugs, address and delivery), logistics (delivery
// steps by order_id, written by whoever ships: no one here but a test). Payments stay in force:
// WeChat Pay and Alipay answer unpaid, a balance ("card") payment spends only the wallet's balance.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.envelope;
import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class PatientEndpoints {
    private static final double FRY_PRICE = 15, EXPRESS_FAST_PRICE = 10;

    private PatientEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // POST iuid: one of the user's patients, with the birth date as epoch milliseconds.
        s.route("/Mine/getPatientApp", r -> {
            JSONObject p = patient(store, r.requireUser(), r.param("iuid"));
            JSONObject o = new JSONObject(true);
            o.putAll(p);
            o.put("birt_date_stamp", String.valueOf(LocalDate.parse(p.getString("birt_date"))
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            return ok(o);
        });

        // POST type ("0" add, "1" change), patient (JSON Patient): saves a patient.
        s.route("/Mine/addPatient", r -> {
            JSONObject user = r.requireUser();
            JSONObject in = JSONObject.parseObject(r.param("patient"));
            if (in == null || blank(in.getString("name"))) throw new Request.Fail(-1, "请填写姓名");
            if (blank(in.getString("birt_date")) || blank(in.getString("relation"))) throw new Request.Fail(-1, "请填写出生日期和关系");
            JSONObject p;
            if (r.param("type").equals("1")) {
                p = patient(store, user, in.getString("IUID"));
            } else {
                p = new JSONObject(true);
                p.put("IUID", store.newId("pt"));
                p.put("userid", user.getString("iuid"));
                p.put("create_time", Store.now());
                store.table("patients").add(p);
            }
            for (String k : new String[] {"name", "sex", "birt_date", "relation", "phone", "idcard", "height", "weight",
                    "allergy_note", "med_family", "med_history", "med_drug"}) p.put(k, in.get(k));
            p.put("age", Period.between(LocalDate.parse(in.getString("birt_date")), LocalDate.now()).getYears());
            return envelope(1, p.getString("IUID"), "保存成功");
        });

        // POST patient_id: deletes a patient, unless a consultation of it is still open.
        s.route("/api/q1/patient/del", r -> {
            JSONObject p = patient(store, r.requireUser(), r.param("patient_id"));
            if (!store.where("asks", a -> p.getString("IUID").equals(a.getString("patientid")) && a.getIntValue("ask_flag") < 2).isEmpty()) {
                throw new Request.Fail(-1, "该问诊人有进行中的问诊，不能删除");
            }
            store.table("patients").remove(p);
            return envelope(1, null, "删除成功");
        });

        // POST status (0 all, 1 unpaid, 2 to ship, 3 shipped, 4 done), page, size: my prescriptions, newest first.
        s.route("/Prescription/getPrescription", r -> {
            String uid = r.requireUser().getString("iuid");
            int tab = r.intParam("status", 0);
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> mine = store.where("prescriptions", p -> uid.equals(p.getString("userid")));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JSONObject p = mine.get(i);
                String state = state(p);
                if (tab == 1 && !state.equals("待付款") || tab == 2 && !state.equals("待发货")
                        || tab == 3 && !state.equals("已发货") || tab == 4 && !state.equals("已完成")) continue;
                JSONObject d = store.find("doctors", "id", p.getString("doctorid"));
                JSONObject o = new JSONObject(true);
                o.put("askdrugheadid", p.getString("IUID"));
                o.put("doctorName", d == null ? "" : d.getString("name"));
                o.put("the_level", d == null ? "" : d.getString("the_level"));
                o.put("the_img", d == null ? "" : s.absolute(d.getString("head_img")));
                o.put("finish_flag", p.getIntValue("finish_flag"));
                o.put("pay_flag", p.getIntValue("pay_flag"));
                o.put("state", state);
                o.put("total_money", total(store, p));
                o.put("otc_class_text", p.getString("otc_class_text"));
                JSONArray drugs = new JSONArray();
                for (Object x : p.getJSONArray("drugs")) {
                    JSONObject dr = new JSONObject(true);
                    dr.put("name", ((JSONObject) x).getString("name"));
                    dr.put("price", ((JSONObject) x).getDoubleValue("price") * ((JSONObject) x).getIntValue("drug_num"));
                    drugs.add(dr);
                }
                o.put("DrugMV", drugs);
                out.add(o);
            }
            int size = r.intParam("size", 20), from = Math.max(0, (r.intParam("page", 1) - 1) * size);
            return ok(from >= out.size() ? new ArrayList<>() : out.subList(from, Math.min(out.size(), from + size)));
        });

        // POST iuid: a prescription's detail (head, diagnosis, patient, drugs, delivery address).
        s.route("/Prescription/getPreInfoApp_new", r -> {
            JSONObject p = prescription(store, r.requireUser(), r.param("iuid"));
            JSONObject d = store.find("doctors", "id", p.getString("doctorid"));
            JSONObject head = new JSONObject(true);
            for (String k : new String[] {"hospitalname", "otc_class", "otc_class_text", "drug_flag", "out_buy_flag", "create_time",
                    "depart_name", "doctoradvice_note", "chinese_drug_num", "chinese_drug_method", "chinese_drug_use",
                    "finish_flag", "pay_flag", "pay_class", "pay_time", "frying_flag"}) head.put(k, p.get(k));
            head.put("signature_img", d == null ? "" : s.absolute(d.getString("head_img")));
            head.put("hospital_img", "");
            head.put("drug_money", drugMoney(p));
            head.put("service_money", p.getDoubleValue("service_money"));
            head.put("frying_price", p.getIntValue("frying_flag") >= 1 ? FRY_PRICE : 0);
            head.put("kuaidi_price", p.getIntValue("express_fast_flag") == 1 ? EXPRESS_FAST_PRICE : null);
            head.put("coupon_money", null);
            head.put("total_money", total(store, p));
            JSONObject o = new JSONObject(true);
            o.put("askdrugheadMV", head.toJSONString());
            JSONObject diagnosis = new JSONObject(true);
            diagnosis.put("diagnose_note", p.getString("diagnose_note"));
            diagnosis.put("diagnose_zheng", p.getString("diagnose_zheng"));
            o.put("diagnosisMV", diagnosis.toJSONString());
            JSONObject patient = store.find("patients", "IUID", p.getString("patientid"));
            o.put("PatientMV", patient == null ? "{}" : patient.toJSONString());
            JSONArray drugs = new JSONArray();
            for (Object x : p.getJSONArray("drugs")) {
                JSONObject dr = new JSONObject(true);
                dr.put("askDrugId", p.getString("IUID") + "-" + drugs.size());
                dr.putAll((JSONObject) x);
                drugs.add(dr);
            }
            o.put("DrugMV", drugs.toJSONString());
            JSONObject add = new JSONObject(true);
            add.put("name", p.getString("man_name"));
            add.put("phone", p.getString("man_phone"));
            add.put("userAddress", join(p.getString("province"), p.getString("city"), p.getString("zone"), p.getString("address")));
            o.put("userAddMV", add.toJSONString());
            return ok(o);
        });

        // POST iuid, the_memo: asks for a refund of a paid prescription not yet received.
        s.route("/Prescription/applyDrugRefund", r -> {
            JSONObject p = prescription(store, r.requireUser(), r.param("iuid"));
            if (blank(r.param("the_memo"))) throw new Request.Fail(-1, "请填写退款原因");
            String state = state(p);
            if (!state.equals("待发货") && !state.equals("已发货")) throw new Request.Fail(-1, "该处方当前不能申请退款");
            p.put("refund_flag", 1);
            p.put("refund_memo", r.param("the_memo"));
            p.put("refund_time", Store.now());
            return envelope(1, null, "退款申请已提交");
        });

        // GET drugid: the voucher of a paid treatment prescription, shown as a QR code at the clinic.
        s.route("/api/q2/drug/use_project_drug", r -> {
            JSONObject p = prescription(store, r.requireUser(), r.param("drugid"));
            if (p.getIntValue("drug_flag") != 20) throw new Request.Fail(-1, "该处方没有可使用的项目");
            if (!state(p).equals("待发货")) throw new Request.Fail(-1, "该项目当前不能使用");
            if (p.getString("voucher") == null) p.put("voucher", "YX" + p.getString("IUID").toUpperCase() + store.newId(""));
            JSONObject o = new JSONObject(true);
            o.put("id", p.getString("voucher"));
            o.put("askid", p.getString("askid"));
            o.put("name", ((JSONObject) p.getJSONArray("drugs").get(0)).getString("name"));
            o.put("address", p.getString("hospitalname") + " " + p.getString("project_address"));
            o.put("phone", p.getString("project_phone"));
            return ok(o);
        });

        // JSON PayInfoModel: what paying a prescription costs with the chosen address, urgent
        // delivery and decoction; the choices are kept for the payment.
        s.route("/api/q1/drug/pay-info", r -> {
            JSONObject user = r.requireUser();
            JSONObject body = (JSONObject) r.json;
            JSONObject p = prescription(store, user, body.getString("askdrugheadid"));
            if (p.getIntValue("pay_flag") == 1) throw new Request.Fail(-1, "处方已支付");
            JSONObject add = address(store, user, body.getString("add_iuid"));
            p.put("add_iuid", add == null ? "" : add.getString("IUID"));
            boolean chinese = p.getIntValue("otc_class") == 7, project = p.getIntValue("drug_flag") == 20;
            if (body.getString("express_fast_flag") != null && !project) p.put("express_fast_flag", body.getIntValue("express_fast_flag"));
            if (body.getString("fry_flag") != null && chinese) p.put("frying_flag", body.getIntValue("fry_flag"));
            JSONObject o = new JSONObject(true);
            o.put("add_info", project ? pair("", "", -1)
                    : add == null ? pair("", "", 0) : pair(add.getString("name") + "  " + add.getString("phone"), add.getString("userAddress"), 0));
            JSONArray line = new JSONArray();
            line.add(pair("处方金额", "¥" + money(drugMoney(p)), 0));
            line.add(pair("医事服务费", "¥" + money(p.getDoubleValue("service_money")), 0));
            line.add(pair("代煎费", "¥" + money(p.getIntValue("frying_flag") == 1 ? FRY_PRICE : 0), 0));
            line.add(pair("运费", "¥" + money(p.getIntValue("express_fast_flag") == 1 ? EXPRESS_FAST_PRICE : 0), 0));
            o.put("line", line);
            JSONArray extend = new JSONArray();
            if (chinese) extend.add(pair("代煎服务(¥" + money(FRY_PRICE) + ")", "fry", p.getIntValue("frying_flag")));
            if (!project) extend.add(pair("同城急送(¥" + money(EXPRESS_FAST_PRICE) + ")", "exp", p.getIntValue("express_fast_flag")));
            o.put("extend_server", extend);
            double balance = WalletEndpoints.balance(store, user.getString("iuid")).doubleValue();
            JSONObject card = new JSONObject(true);
            card.put("balance_money", balance);
            card.put("credit_money", 0);
            card.put("total_money", balance);
            o.put("card", card);
            JSONObject coupon = new JSONObject(true);
            coupon.put("title", "暂无可用优惠券");
            coupon.put("list", new JSONArray());
            o.put("coupon", coupon);
            o.put("total_money", total(store, p));
            return ok(o);
        });

        // JSON PayModel {channel, id, type "drug"}: pays a prescription. WeChat Pay and Alipay can't
        // be had here: they answer unpaid; "card" pays from the balance when it covers the total.
        s.payment("drug", r -> {
            JSONObject user = r.requireUser();
            JSONObject p = prescription(store, user, r.param("id"));
            if (p.getIntValue("pay_flag") == 1) throw new Request.Fail(-1, "处方已支付");
            JSONObject add = address(store, user, p.getString("add_iuid"));
            if (p.getIntValue("drug_flag") != 20 && add == null) throw new Request.Fail(-1, "请选择收货地址");
            if (!r.param("channel").equals("card")) throw new Request.Fail(-1, "支付未完成，处方仍未支付");
            WalletEndpoints.spend(store, user, BigDecimal.valueOf(total(store, p)), "drug", p.getString("IUID"));
            if (add != null) {
                p.put("man_name", add.getString("name"));
                p.put("man_phone", add.getString("phone"));
                for (String k : new String[] {"province", "city", "zone"}) p.put(k, add.getString(k));
                p.put("address", add.getString("the_add"));
            }
            p.put("pay_flag", 1);
            p.put("pay_class", "余额支付");
            p.put("pay_time", Store.now());
            return envelope(1, null, "支付成功");
        });

        // POST order_id, type: the delivery of a prescription or a shop order, in the shape of the
        // express-query service the app reads ({data: {status, result: {..., list}}}).
        s.route("/user/getLogistics", r -> {
            JSONObject user = r.requireUser();
            String id = r.param("order_id");
            JSONObject order = store.find("prescriptions", "IUID", id);
            if (order == null) order = store.find("orders", "IUID", id);
            if (order == null || !user.getString("iuid").equals(order.getString("userid"))) throw new Request.Fail(-1, "订单不存在");
            List<JSONObject> steps = store.where("logistics", l -> id.equals(l.getString("order_id")));
            JSONObject data = new JSONObject(true);
            if (blank(order.getString("express_no")) || steps.isEmpty()) {
                data.put("status", "205");
            } else {
                JSONObject result = new JSONObject(true);
                result.put("number", order.getString("express_no"));
                result.put("expName", order.getString("express_name"));
                result.put("logo", "");
                result.put("deliverystatus", order.getIntValue("finish_flag") == 1 ? "3" : "1");
                JSONArray list = new JSONArray();
                for (int i = steps.size() - 1; i >= 0; i--) {
                    JSONObject step = new JSONObject(true);
                    step.put("status", steps.get(i).getString("status"));
                    step.put("time", steps.get(i).getString("time"));
                    list.add(step);
                }
                result.put("list", list);
                data.put("status", "0");
                data.put("result", result);
            }
            JSONObject o = new JSONObject(true);
            o.put("data", data);
            return ok(o);
        });

        // POST drug_id: the delivery address of a prescription (Address).
        s.route("/Mine/getDrugAddress", r -> ok(addressOf(prescription(store, r.requireUser(), r.param("drug_id")))));

        // POST IUID, type "order": the delivery address of a shop order (Address).
        s.route("/Mine/getAddress", r -> ok(addressOf(shopOrder(store, r.requireUser(), r.param("IUID")))));

        // POST address.*: changes where a paid prescription ("drug") or shop order ("order") not
        // shipped yet goes.
        s.route("/Mine/updateDrugAddress", r -> {
            JSONObject user = r.requireUser();
            boolean drug = !r.param("address.type").equals("order");
            JSONObject o = drug ? prescription(store, user, r.param("address.order_id")) : shopOrder(store, user, r.param("address.order_id"));
            for (String k : new String[] {"man_name", "man_phone", "province", "city", "address"}) {
                if (blank(r.param("address." + k))) throw new Request.Fail(-1, "请填写完整的收货信息");
            }
            boolean open = drug ? state(o).equals("待发货") : o.getIntValue("pay_flag") == 1 && o.getIntValue("order_flag") < 2;
            if (!open) throw new Request.Fail(-1, "该订单当前不能修改地址");
            o.put(drug ? "man_name" : "name", r.param("address.man_name"));
            o.put(drug ? "man_phone" : "phone", r.param("address.man_phone"));
            for (String k : new String[] {"province", "city", "zone", "address"}) o.put(k, r.param("address." + k));
            return envelope(1, null, "修改成功");
        });
    }

    /** 待付款, 退款中, 已退款, 已发货, 已完成 or 待发货 (paid, not shipped). */
    static String state(JSONObject p) {
        if (p.getIntValue("pay_flag") == 0) return "待付款";
        if (p.getIntValue("refund_flag") == 1) return "退款中";
        if (p.getIntValue("refund_flag") == 2) return "已退款";
        if (p.getIntValue("finish_flag") == 2) return "已发货";
        if (p.getIntValue("finish_flag") == 1) return "已完成";
        return "待发货";
    }

    private static double drugMoney(JSONObject p) {
        BigDecimal m = BigDecimal.ZERO;
        for (Object x : p.getJSONArray("drugs")) {
            JSONObject d = (JSONObject) x;
            m = m.add(BigDecimal.valueOf(d.getDoubleValue("price")).multiply(BigDecimal.valueOf(d.getIntValue("drug_num"))));
        }
        return m.doubleValue();
    }

    /** Drugs, service fee, decoction and urgent delivery as chosen. */
    static double total(Store store, JSONObject p) {
        BigDecimal t = BigDecimal.valueOf(drugMoney(p)).add(BigDecimal.valueOf(p.getDoubleValue("service_money")));
        if (p.getIntValue("frying_flag") == 1) t = t.add(BigDecimal.valueOf(FRY_PRICE));
        if (p.getIntValue("express_fast_flag") == 1) t = t.add(BigDecimal.valueOf(EXPRESS_FAST_PRICE));
        return t.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static JSONObject patient(Store store, JSONObject user, String id) {
        JSONObject p = store.find("patients", "IUID", id);
        if (p == null || !user.getString("iuid").equals(p.getString("userid"))) throw new Request.Fail(-1, "问诊人不存在");
        return p;
    }

    private static JSONObject prescription(Store store, JSONObject user, String id) {
        JSONObject p = store.find("prescriptions", "IUID", id);
        if (p == null || !user.getString("iuid").equals(p.getString("userid"))) throw new Request.Fail(-1, "处方不存在");
        return p;
    }

    private static JSONObject shopOrder(Store store, JSONObject user, String id) {
        JSONObject o = store.find("orders", "IUID", id);
        if (o == null || !user.getString("iuid").equals(o.getString("userid"))) throw new Request.Fail(-1, "订单不存在");
        return o;
    }

    /** The user's address with that id, else (for an empty id) the default one, else null. */
    private static JSONObject address(Store store, JSONObject user, String id) {
        List<JSONObject> mine = store.where("addresses", a -> user.getString("iuid").equals(a.getString("userid")));
        for (JSONObject a : mine) if (a.getString("IUID").equals(id)) return a;
        if (!blank(id)) return null;
        for (JSONObject a : mine) if (a.getIntValue("default_flag") == 1) return a;
        return null;
    }

    /** A prescription's (man_name, man_phone) or a shop order's (name, phone) address as an Address. */
    private static JSONObject addressOf(JSONObject o) {
        JSONObject a = new JSONObject(true);
        a.put("man_name", o.containsKey("man_name") ? o.getString("man_name") : o.getString("name"));
        a.put("man_phone", o.containsKey("man_phone") ? o.getString("man_phone") : o.getString("phone"));
        for (String k : new String[] {"province", "city", "zone", "address"}) a.put(k, o.getString(k) == null ? "" : o.getString(k));
        return a;
    }

    private static JSONObject pair(String name, String value, int flag) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("value", value);
        o.put("flag", flag);
        return o;
    }

    private static String join(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) if (!blank(p)) b.append(b.length() == 0 ? "" : " ").append(p);
        return b.toString();
    }

    private static String money(double m) {
        return BigDecimal.valueOf(m).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
