// Replacement for the app's backend (a stand-in, not the real server): doctors and consultations
// (HomeRepository.departdtos, DoctorRepository, AskRepository's consultation calls, the patients,
// follows, uploads, questionnaires, complaints and the one payment endpoint /api/pay).
// Tables: departments, doctors, patients, asks (consultation orders, each with its conversation in
// chat_sessions once free or paid), doctor_evals, favs, forms, complaints; records fast_ask (the
// quick-consultation script). Payments stay in force: WeChat Pay and Alipay answer unpaid, a balance
// ("card") payment spends only the wallet's balance (WalletEndpoints), which the seed never gives.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.envelope;
import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class DoctorEndpoints {
    private DoctorEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // GET: the department tabs of the expert list.
        s.route("/api/qu2/user-index/depart-dtos", r -> {
            JSONObject d = new JSONObject(true);
            d.put("title", "按科室找医生");
            d.put("list", store.table("departments"));
            return ok(d);
        });

        // GET departid, name, page, size: doctors of a department and/or whose name, hospital or
        // speciality holds the name, a page at a time (IndexDoctors).
        s.route("/api/qu1/user-index/search-doctor", r -> {
            String depart = r.param("departid").trim();
            String name = r.param("name").trim();
            List<JSONObject> found = store.where("doctors", d -> (depart.isEmpty() || depart.equals(d.getString("departid")))
                    && (name.isEmpty() || (d.getString("name") + d.getString("hospital") + d.getString("the_spec")).contains(name)));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : page(found, r.intParam("page", 1), r.intParam("size", 10))) out.add(indexRow(s, d));
            return ok(out);
        });

        // POST departid (here the typed text): doctors whose name, hospital, speciality or department holds it (Expert rows).
        s.route("/Doctors/findDoctorConditionApp", r -> {
            String text = r.param("departid").trim();
            return ok(experts(s, store.where("doctors", d -> text.isEmpty() || (d.getString("name") + d.getString("hospital")
                    + d.getString("the_spec") + departName(store, d)).contains(text))));
        });

        // POST departid, region ("province-city"), sort (2 most consulted, 3 best rated, 4 cheapest; else as stored),
        // chufang (1: only those who prescribe), the_level, JIAGEQ (a price range such as "30-50元"): the doctors found.
        s.route("/Doctors/findDoctorBydepartidApp", r -> {
            String depart = r.param("departid");
            String region = r.param("region");
            String level = r.param("the_level");
            String price = r.param("JIAGEQ");
            boolean anywhere = region.isEmpty() || region.startsWith("全国");
            boolean prescribing = r.intParam("chufang", 0) == 1;
            List<JSONObject> found = store.where("doctors", d -> (depart.isEmpty() || depart.equals(d.getString("departid")))
                    && (anywhere || region.equals(d.getString("region")))
                    && (!prescribing || d.getIntValue("chufang") == 1)
                    && (level.isEmpty() || level.equals(d.getString("the_level")))
                    && (price.isEmpty() || inRange(d.getDoubleValue("fact_price"), price)));
            switch (r.intParam("sort", 1)) {
                case 2:
                    found.sort(java.util.Comparator.comparingInt((JSONObject d) -> -store.where("asks", a -> d.getString("id").equals(a.getString("doctorid"))).size()));
                    break;
                case 3:
                    found.sort(java.util.Comparator.comparingInt((JSONObject d) -> -d.getIntValue("the_star")));
                    break;
                case 4:
                    found.sort(java.util.Comparator.comparingDouble((JSONObject d) -> d.getDoubleValue("fact_price")));
                    break;
                default:
            }
            return ok(experts(s, found));
        });

        // GET doctorid: the doctor's page (DoctorData), with the reviews and whether the user follows.
        s.route("/api/v1.0/bff/doctor/get_doctor_ask_info", r -> {
            JSONObject d = doctor(store, r.param("doctorid"));
            JSONObject user = r.user();
            JSONObject o = new JSONObject(true);
            for (String k : new String[] {"name", "hospital", "the_level", "the_note", "the_spec", "asks", "ask", "guahao"}) {
                o.put(k, d.get(k));
            }
            o.put("guahao", GuahaoEndpoints.doctorRows(store, d.getString("id")));
            o.put("head_img", s.absolute(d.getString("head_img")));
            List<JSONObject> evals = evals(store, d.getString("id"));
            o.put("pingjia", evals.subList(0, Math.min(3, evals.size())));
            long good = good(evals);
            o.put("pingjia_num", evals.isEmpty() ? "" : good * 100 / evals.size() + "%"); // 好评率, as the rating screen counts it
            o.put("is_follow", user != null && fav(store, user, "医生", d.getString("id")) != null);
            JSONObject nav = new JSONObject(true);
            for (String k : new String[] {"n_video", "n_kepu1", "n_drug"}) {
                JSONObject part = new JSONObject(true);
                part.put("content", k.equals("n_video") ? VideoEndpoints.ofDoctor(s, d.getString("id"))
                        : k.equals("n_kepu1") ? CommunityEndpoints.ofDoctor(s, user, d.getString("id")) : products(s, store, d.getString("id")));
                nav.put(k, part);
            }
            o.put("nav_obj", nav.toJSONString());
            return ok(o);
        });

        // GET doctorid, page, size: all reviews of a doctor, newest first.
        s.route("api/q1/doctor/eval", r -> ok(page(evals(store, r.param("doctorid")), r.intParam("page", 1), r.intParam("size", 10))));

        // POST type, IUID: "1" when the logged-in user follows it, else "0".
        s.route("/user/getFavByUserApp", r -> {
            JSONObject user = r.user();
            return ok(user != null && fav(store, user, r.param("type"), r.param("IUID")) != null ? "1" : "0");
        });

        // POST IUID: the doctor named on the consultation form.
        s.route("/Doctors/getDoctorApp", r -> {
            JSONObject d = doctor(store, r.param("IUID"));
            JSONObject o = new JSONObject(true);
            o.put("IUID", d.getString("id"));
            for (String k : new String[] {"name", "hospital", "the_level", "fact_price"}) o.put(k, d.get(k));
            o.put("the_img", s.absolute(d.getString("head_img")));
            return ok(o);
        });

        // POST: the price of a consultation without a chosen doctor.
        s.route("/Doctors/getRegisteredAmountApp", r -> ok(store.record("fast_ask").getString("money")));

        // POST: the logged-in user's patients (Asker).
        s.route("/Mine/getMyPatientApp", r -> {
            String uid = r.requireUser().getString("iuid");
            return ok(store.where("patients", p -> uid.equals(p.getString("userid"))));
        });

        // POST multipart file: stores an illness photo, answers its served path.
        s.route("/Ask/fileNameApp", r -> upload(r));
        s.route("/img/uploadImg", r -> upload(r));

        // POST JSON Interrogation: a consultation with a doctor (type 1; "buy_drug" for a
        // prescription upload) or without one (type 0). It waits unpaid unless its price is 0.
        s.route("/api/v1/Ask/addAskHead", r -> ok(newAsk(store, r)));

        // GET: the quick-consultation script, with the user's patients.
        s.route("api/q1/ask/getfast-ask", r -> {
            String uid = r.requireUser().getString("iuid");
            JSONObject o = JSON.parseObject(store.record("fast_ask").toJSONString());
            JSONArray persons = new JSONArray();
            for (JSONObject p : store.where("patients", p -> uid.equals(p.getString("userid")))) {
                JSONObject q = new JSONObject(true);
                q.put("id", p.getString("IUID"));
                q.put("name", p.getString("name"));
                q.put("sex", p.getString("sex"));
                q.put("age", p.getString("age"));
                persons.add(q);
            }
            o.getJSONObject("patient").put("persons", persons);
            return ok(o);
        });

        // GET patientid: whether this patient may start a quick consultation (none open already).
        s.route("api/q1/ask/check-patient", r -> {
            String uid = r.requireUser().getString("iuid");
            String pid = r.param("patientid");
            JSONObject o = new JSONObject(true);
            boolean open = !store.where("asks", a -> uid.equals(a.getString("userid")) && pid.equals(a.getString("patientid"))
                    && a.getIntValue("type") == 0 && a.getIntValue("ask_flag") < 2).isEmpty();
            o.put("ok", !open);
            o.put("msg", open ? "该问诊人已有进行中的快速问诊" : "");
            return ok(o);
        });

        // POST JSON Interrogation: a quick consultation (no doctor chosen).
        s.route("api/q1/ask", r -> ok(newAsk(store, r)));

        // GET type (InquiryActivity's tab: 0 all, 1 not finished, 2 finished), page, size.
        s.route("api/q1/ask/tab", r -> {
            String uid = r.requireUser().getString("iuid");
            int tab = r.intParam("type", 0);
            List<JSONObject> mine = store.where("asks", a -> uid.equals(a.getString("userid")) && inTab(a, tab));
            List<JSONObject> out = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) out.add(order(s, store, mine.get(i)));
            return ok(page(out, r.intParam("page", 1), r.intParam("size", 10)));
        });

        // POST iuid: a consultation's detail (the patient, the photos, the diagnosis).
        s.route("/Ask/getAskHeadByIdApp", r -> {
            JSONObject a = ask(store, r, r.param("iuid"));
            JSONObject d = store.find("doctors", "id", a.getString("doctorid"));
            JSONObject o = new JSONObject(true);
            o.put("IUID", a.getString("IUID"));
            o.put("session_id", a.getString("session_id"));
            o.put("docUserId", d == null ? "" : d.getString("userid"));
            o.put("doctorName", d == null ? null : d.getString("name"));
            o.put("ill_note", a.getString("ill_note"));
            o.put("ill_note_bak", a.getString("ill_note"));
            o.put("Ill_img", a.getJSONArray("theImg").toJSONString());
            JSONObject p = store.find("patients", "IUID", a.getString("patientid"));
            o.put("PatientMV", p == null ? null : p.toJSONString());
            o.put("diagnosisMV", a.getString("diagnosis"));
            return ok(o);
        });

        // POST askId: the prescriptions issued in a consultation (PrescriptionHistoryBean), oldest first.
        s.route("/Prescription/getAskDrugByAskIdApp", r -> {
            JSONObject a = ask(store, r, r.param("askId"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : store.where("prescriptions", p -> a.getString("IUID").equals(p.getString("askid"))
                    && a.getString("userid").equals(p.getString("userid")))) {
                JSONObject o = new JSONObject(true);
                o.put("IUID", p.getString("IUID"));
                o.put("total_money", PatientEndpoints.total(store, p));
                o.put("pay_flag", p.getIntValue("pay_flag"));
                JSONArray drugs = new JSONArray();
                for (Object x : p.getJSONArray("drugs")) {
                    JSONObject dr = new JSONObject(true);
                    dr.put("drug_name", ((JSONObject) x).getString("name"));
                    dr.put("drug_num", ((JSONObject) x).getIntValue("drug_num"));
                    dr.put("the_spec", ((JSONObject) x).getString("the_spec"));
                    drugs.add(dr);
                }
                o.put("AskDrugMV", drugs);
                out.add(o);
            }
            return ok(out);
        });

        // POST iuid: what the pay screen shows of an unpaid consultation, and the user's balance.
        s.route("/Ask/getAskHeadByPay", r -> {
            JSONObject a = ask(store, r, r.param("iuid"));
            JSONObject d = store.find("doctors", "id", a.getString("doctorid"));
            JSONObject o = new JSONObject(true);
            o.put("the_img", d == null ? "" : s.absolute(d.getString("head_img")));
            o.put("doctorName", d == null ? null : d.getString("name"));
            o.put("the_level", d == null ? "" : d.getString("the_level"));
            o.put("hospital", d == null ? "" : d.getString("hospital"));
            o.put("doctor_money", a.getDoubleValue("doctor_money"));
            o.put("ill_note", a.getString("ill_note"));
            o.put("Ill_img", a.getJSONArray("theImg").toJSONString());
            o.put("ask_type", a.getIntValue("ask_type"));
            o.put("buy_video_time", 0);
            o.put("now_video_time", 0);
            JSONObject card = new JSONObject(true);
            card.put("balance_money", balance(store, r.requireUser()));
            card.put("credit_money", 0);
            card.put("total_money", balance(store, r.requireUser()));
            o.put("card", card.toJSONString());
            return ok(o);
        });

        // POST askid, coupons_id: the coupon chosen for the consultation ("" for none).
        s.route("/ask/updateAskByCounponId", r -> {
            JSONObject a = ask(store, r, r.param("askid"));
            if (a.getIntValue("pay_flag") == 1) throw new Request.Fail(-1, "订单已支付");
            a.put("coupons_id", r.param("coupons_id"));
            return ok(null);
        });

        // POST JSON PayModel {channel, id, type}: WeChat Pay and Alipay cannot be reached from here,
        // so they answer unpaid; "card" pays an order of type "ask" from the user's balance.
        s.payment("ask", r -> {
            JSONObject user = r.requireUser();
            String channel = r.param("channel");
            if (!channel.equals("card")) throw new Request.Fail(-1, "支付未完成，订单仍未支付");
            if (!r.param("type").equals("ask")) throw new Request.Fail(-1, "该订单不能用余额支付");
            JSONObject a = ask(store, r, r.param("id"));
            if (a.getIntValue("pay_flag") == 1) throw new Request.Fail(-1, "订单已支付");
            BigDecimal money = BigDecimal.valueOf(a.getDoubleValue("doctor_money"));
            WalletEndpoints.spend(store, user, money, "ask", a.getString("IUID"));
            a.put("pay_flag", 1);
            a.put("pay_channel", channel);
            conversation(store, a);
            return envelope(1, null, "支付成功");
        });

        // POST askId: the doctor to rate.
        s.route("/Doctors/getDocByAskIdApp", r -> {
            JSONObject d = doctor(store, ask(store, r, r.param("askId")).getString("doctorid"));
            List<JSONObject> evals = evals(store, d.getString("id"));
            long good = good(evals);
            JSONObject o = new JSONObject(true);
            o.put("the_img", s.absolute(d.getString("head_img")));
            for (String k : new String[] {"name", "the_level", "hospital", "the_star"}) o.put(k, d.get(k));
            o.put("good_num", good); // the screen shows good_num * 100 / ask_num: good reviews of the consultations rated
            o.put("ask_num", evals.size());
            return ok(o);
        });

        // GET doctorid: the consultations the doctor offers (DoctorAsk), as his page lists them (the chat's 问诊 button).
        s.route("/api/v1/ask/fastAskType", r -> ok(doctor(store, r.param("doctorid")).getJSONArray("ask")));

        // POST askId, the_star, the_note, anonymous_flag: rates the doctor of a finished consultation, once.
        s.route("/Doctors/addDoctorEval", r -> {
            JSONObject user = r.requireUser();
            JSONObject a = ask(store, r, r.param("askId"));
            if (a.getIntValue("ask_flag") != 2) throw new Request.Fail(-1, "问诊结束后才能评价");
            if (a.getIntValue("isEval") == 1) throw new Request.Fail(-1, "已评价过该问诊");
            int star = r.intParam("the_star", 0);
            if (star < 1 || star > 5) throw new Request.Fail(-1, "请选择评分");
            JSONObject e = new JSONObject(true);
            e.put("doctorid", a.getString("doctorid"));
            e.put("askid", a.getString("IUID"));
            e.put("userid", user.getString("iuid"));
            e.put("nickname", r.intParam("anonymous_flag", 0) == 1 ? "匿名用户" : user.getString("name"));
            e.put("the_star", star);
            e.put("the_note", r.param("the_note"));
            e.put("use_img", s.absolute(user.getString("the_img")));
            e.put("create_time", Store.now());
            store.table("doctor_evals").add(e);
            a.put("isEval", 1);
            return envelope(1, null, "评价成功");
        });

        // GET: a questionnaire the doctor sent (with the answers once written); POST JSON
        // [WzSubmit {questions_id, choices_id, choices_ids[], content}]: the answers, once.
        s.route("api/qu1/forms/log/*", r -> {
            JSONObject f = store.find("forms", "id", r.tail);
            JSONObject user = r.requireUser();
            if (f == null || !user.getString("iuid").equals(f.getString("userid"))) throw new Request.Fail(-1, "问卷不存在");
            if (r.method.equals("GET")) return ok(f);
            if (f.getBooleanValue("is_write")) throw new Request.Fail(-1, "问卷已提交");
            JSONArray answers = r.json instanceof JSONArray ? (JSONArray) r.json : new JSONArray();
            for (Object q : f.getJSONArray("questions")) {
                JSONObject question = (JSONObject) q;
                boolean answered = false;
                for (Object o : answers) {
                    JSONObject a = (JSONObject) o;
                    answered |= question.getString("Id").equals(a.getString("questions_id"))
                            && !(a.getString("choices_id") + a.getString("content") + a.getString("choices_ids")).replace("null", "").replace("[]", "").isEmpty();
                }
                if (question.getIntValue("must_flag") == 1 && !answered) throw new Request.Fail(-1, "请回答必填问题：" + question.getString("title"));
            }
            f.put("answers", answers);
            f.put("is_write", true);
            JSONObject d = new JSONObject(true);
            d.put("id", f.getString("id"));
            d.put("title", f.getString("title"));
            return ok(d);
        });

        // POST JSON ComplainVideoInfo {imgs[], note, the_class, videoid}: a complaint about a
        // video or a consultation (videoid = its session id).
        s.route("/api/v1/Videos/ComplaintsVideo", r -> {
            JSONObject user = r.requireUser();
            if (r.param("videoid").isEmpty()) throw new Request.Fail(-1, "投诉对象不存在");
            if (r.param("note").trim().isEmpty()) throw new Request.Fail(-1, "请填写投诉描述。");
            JSONObject c = new JSONObject(true);
            c.put("id", store.newId("cp"));
            c.put("userid", user.getString("iuid"));
            c.put("videoid", r.param("videoid"));
            c.put("the_class", r.param("the_class"));
            c.put("note", r.param("note"));
            c.put("imgs", r.json instanceof JSONObject ? ((JSONObject) r.json).getJSONArray("imgs") : new JSONArray());
            c.put("create_time", Store.now());
            store.table("complaints").add(c);
            return ok(null);
        });

        // GET coupid: the doctors one of my consultation coupons is good for (its "doctors"), with its validity.
        s.route("/api/qu1/vip/coup_doctor", r -> {
            JSONObject c = ShopEndpoints.coupon(store, r.requireUser(), r.param("coupid"));
            List<JSONObject> out = new ArrayList<>();
            for (Object id : c.getJSONArray("doctors") == null ? new JSONArray() : c.getJSONArray("doctors")) {
                JSONObject d = store.find("doctors", "id", String.valueOf(id));
                if (d == null) continue;
                out.add(indexRow(s, d));
            }
            JSONObject d = new JSONObject(true);
            d.put("start_time", c.getString("start_time"));
            d.put("end_time", c.getString("end_time"));
            d.put("list", out);
            return ok(d);
        });
    }

    private static JSONObject upload(Request r) {
        r.requireUser();
        String path = r.files.get("file");
        if (path == null) throw new Request.Fail(-1, "请选择图片");
        return ok(path);
    }

    /**
     * Stores a consultation from the Interrogation body; answers {IUID, chat (null while unpaid), doctor_money}.
     * Without a patientid, the patient typed in (name, sex, age) is added to the user's patients.
     */
    private static JSONObject newAsk(Store store, Request r) {
        JSONObject user = r.requireUser();
        JSONObject body = r.json instanceof JSONObject ? (JSONObject) r.json : new JSONObject();
        String uid = user.getString("iuid");
        JSONObject patient = store.find("patients", "IUID", body.getString("patientid"));
        String typed = body.getString("name") == null ? "" : body.getString("name").trim();
        if (patient == null && !typed.isEmpty() && (body.getString("patientid") == null || body.getString("patientid").isEmpty())) {
            patient = new JSONObject(true);
            patient.put("IUID", store.newId("pt"));
            patient.put("userid", uid);
            patient.put("name", typed);
            patient.put("sex", body.getString("sex"));
            patient.put("age", body.getIntValue("age"));
            patient.put("birt_date", java.time.LocalDate.now().minusYears(body.getIntValue("age")).toString());
            patient.put("create_time", Store.now());
        } else if (patient == null || !uid.equals(patient.getString("userid"))) {
            throw new Request.Fail(-1, "请选择或添加问诊人");
        }
        boolean drug = "buy_drug".equals(body.getString("treatment_type"));
        JSONArray imgs = body.getJSONArray("theImg") == null ? new JSONArray() : body.getJSONArray("theImg");
        if (drug && imgs.isEmpty()) throw new Request.Fail(-1, "请上传处方图片");
        String doctorid = body.getString("doctorid") == null ? "" : body.getString("doctorid");
        JSONObject doctor = store.find("doctors", "id", doctorid);
        if (body.getIntValue("type") == 1 && !drug && doctor == null) throw new Request.Fail(-1, "医生不存在");
        double money;
        if (drug) {
            money = 0;
        } else if (doctor == null) {
            money = store.record("fast_ask").getDoubleValue("money");
        } else {
            money = 0;
            for (Object o : doctor.getJSONArray("ask")) {
                JSONObject service = (JSONObject) o;
                if (service.getIntValue("the_type") == body.getIntValue("ask_type")) money = service.getDoubleValue("money");
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("IUID", store.newId("a"));
        a.put("userid", uid);
        a.put("doctorid", doctor == null ? "" : doctorid);
        a.put("patientid", patient.getString("IUID"));
        a.put("ill_note", body.getString("ill_note") == null ? "" : body.getString("ill_note"));
        a.put("theImg", imgs);
        a.put("type", body.getIntValue("type"));
        a.put("ask_type", body.getIntValue("ask_type"));
        a.put("treatment_type", drug ? "buy_drug" : "");
        a.put("pregnant_flag", body.getIntValue("pregnant_flag"));
        a.put("doctor_money", money);
        a.put("pay_flag", money > 0 ? 0 : 1);
        a.put("ask_flag", 0);
        a.put("isEval", 0);
        a.put("session_id", store.newId("s"));
        a.put("create_time", Store.now());
        if (store.find("patients", "IUID", patient.getString("IUID")) == null) store.table("patients").add(patient);
        store.table("asks").add(a);
        if (money == 0) conversation(store, a);
        JSONObject o = new JSONObject(true);
        o.put("IUID", a.getString("IUID"));
        o.put("doctor_money", money);
        if (money > 0) {
            o.put("chat", null);
        } else {
            JSONObject chat = new JSONObject(true);
            chat.put("touserid", doctor == null ? "100001" : doctor.getString("userid"));
            chat.put("session_id", a.getString("session_id"));
            chat.put("user_name", doctor == null ? "药师" : doctor.getString("name"));
            o.put("chat", chat);
        }
        return o;
    }

    private static boolean inTab(JSONObject a, int tab) {
        switch (tab) {
            case 1: return a.getIntValue("ask_flag") < 2;
            case 2: return a.getIntValue("ask_flag") == 2;
            default: return true;
        }
    }

    /** Opens the consultation's conversation (ChatEndpoints' chat_sessions) with its doctor's user, or the pharmacist 100001 without one. */
    private static void conversation(Store store, JSONObject a) {
        JSONObject d = store.find("doctors", "id", a.getString("doctorid"));
        JSONObject c = new JSONObject(true);
        c.put("session_id", a.getString("session_id"));
        c.put("askid", a.getString("IUID"));
        c.put("userid", a.getString("userid"));
        c.put("doctorid", d == null ? "100001" : d.getString("userid"));
        c.put("patientid", a.getString("patientid"));
        c.put("ask_flag", 0);
        c.put("ask_type", a.getIntValue("ask_type"));
        c.put("ask_count", 0);
        c.put("session_end_time", "");
        c.put("video_time", 0);
        c.put("money", a.getDoubleValue("doctor_money"));
        store.table("chat_sessions").add(c);
    }

    /** A consultation as the order list shows it (InquiryOrder). */
    private static JSONObject order(ReplacementServer s, Store store, JSONObject a) {
        JSONObject d = store.find("doctors", "id", a.getString("doctorid"));
        JSONObject p = store.find("patients", "IUID", a.getString("patientid"));
        JSONObject o = new JSONObject(true);
        o.put("id", a.getString("IUID"));
        o.put("askIUID", a.getString("IUID"));
        for (String k : new String[] {"ask_flag", "pay_flag", "isEval", "ill_note", "create_time", "patientid", "userid", "doctorid"}) {
            o.put(k, a.get(k));
        }
        o.put("pay_money", (int) a.getDoubleValue("doctor_money"));
        o.put("state", new String[] {"待接诊", "问诊中", "已结束"}[Math.min(2, a.getIntValue("ask_flag"))]);
        o.put("doctorName", d == null ? null : d.getString("name"));
        o.put("the_level", d == null ? null : d.getString("the_level"));
        o.put("head_img", d == null ? "" : s.absolute(d.getString("head_img")));
        o.put("patienName", p == null ? "" : p.getString("name"));
        return o;
    }

    /** A doctor as the expert list's row (IndexDoctors), with the titles of the consultations offered. */
    private static JSONObject indexRow(ReplacementServer s, JSONObject d) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"id", "name", "hospital", "the_level", "the_note", "the_spec", "labels", "the_star"}) {
            o.put(k, d.get(k));
        }
        o.put("head_img", s.absolute(d.getString("head_img")));
        List<String> asks = new ArrayList<>();
        for (Object a : d.getJSONArray("ask")) asks.add(((JSONObject) a).getString("title"));
        o.put("ask", asks);
        return o;
    }

    /** The products the doctor's videos link, by shop class ({name, content: [MedicineInfo]}, the doctor page's products tab). */
    private static List<JSONObject> products(ReplacementServer s, Store store, String doctorId) {
        java.util.Map<String, JSONObject> classes = new java.util.LinkedHashMap<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject v : store.where("videos", v -> doctorId.equals(v.getString("doctorid")))) {
            for (Object id : v.getJSONArray("goods")) {
                JSONObject p = store.find("products", "IUID", id);
                if (p == null || !seen.add(p.getString("IUID"))) continue;
                JSONObject c = store.find("shop_classes", "IUID", p.getString("big_class"));
                JSONObject group = classes.computeIfAbsent(c == null ? "" : c.getString("name"), name -> {
                    JSONObject g = new JSONObject(true);
                    g.put("name", name);
                    g.put("content", new JSONArray());
                    return g;
                });
                JSONObject poa = p.getJSONArray("poas").getJSONObject(0);
                JSONObject m = new JSONObject(true);
                m.put("IUID", p.getString("IUID"));
                m.put("id", p.getString("IUID"));
                m.put("name", p.getString("name"));
                m.put("guige", poa.getString("name"));
                m.put("poa_id", poa.getString("Id"));
                m.put("small_img", s.absolute(p.getString("small_img")));
                m.put("the_class", p.getString("the_class"));
                m.put("the_price", poa.getDoubleValue("the_price"));
                group.getJSONArray("content").add(m);
            }
        }
        return new ArrayList<>(classes.values());
    }

    /** The doctors as Expert rows (Search2Activity's list). */
    private static List<JSONObject> experts(ReplacementServer s, List<JSONObject> doctors) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : doctors) {
            JSONObject o = new JSONObject(true);
            o.put("IUID", d.getString("id"));
            for (String k : new String[] {"departid", "name", "hospital", "the_level", "the_note", "the_spec", "the_star", "fact_price", "labels"}) {
                o.put(k, d.get(k));
            }
            o.put("the_img", s.absolute(d.getString("head_img")));
            out.add(o);
        }
        return out;
    }

    private static String departName(Store store, JSONObject doctor) {
        JSONObject dp = store.find("departments", "IUID", doctor.getString("departid"));
        return dp == null ? "" : dp.getString("name");
    }

    /** Whether a price lies in a range named like "30元以下", "30-50元" or "50元以上". */
    private static boolean inRange(double price, String range) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(range);
        List<Double> n = new ArrayList<>();
        while (m.find()) n.add(Double.parseDouble(m.group()));
        if (n.isEmpty()) return true;
        if (range.contains("以下")) return price < n.get(0);
        if (range.contains("以上")) return price > n.get(0);
        return price >= n.get(0) && price <= n.get(n.size() - 1);
    }

    private static JSONObject doctor(Store store, String id) {
        JSONObject d = store.find("doctors", "id", id);
        if (d == null) throw new Request.Fail(-1, "医生不存在");
        return d;
    }

    /** The logged-in user's consultation with this id. */
    private static JSONObject ask(Store store, Request r, String id) {
        JSONObject a = store.find("asks", "IUID", id);
        if (a == null || !r.requireUser().getString("iuid").equals(a.getString("userid"))) throw new Request.Fail(-1, "问诊不存在");
        return a;
    }

    private static List<JSONObject> evals(Store store, String doctorid) {
        List<JSONObject> out = new ArrayList<>(store.where("doctor_evals", e -> doctorid.equals(e.getString("doctorid"))));
        java.util.Collections.reverse(out);
        return out;
    }

    /** The good reviews (4 or 5 stars) among these, as 好评率 counts them. */
    private static long good(List<JSONObject> evals) {
        return evals.stream().filter(e -> e.getIntValue("the_star") >= 4).count();
    }

    private static JSONObject fav(Store store, JSONObject user, String type, String id) {
        for (JSONObject f : store.table("favs")) {
            if (user.getString("iuid").equals(f.getString("userid")) && type.equals(f.getString("type")) && id.equals(f.getString("id"))) return f;
        }
        return null;
    }

    /** The wallet's balance (WalletEndpoints: paid top-ups less what it paid). */
    private static double balance(Store store, JSONObject user) {
        return WalletEndpoints.balance(store, user.getString("iuid")).doubleValue();
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
