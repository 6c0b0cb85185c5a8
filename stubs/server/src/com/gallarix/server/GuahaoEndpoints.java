// Replacement for the app's backend (a stand-in, not the real server): registrations (guahao) and
// hospitals (GuaHaoRepository, the registration calls of UserRepository and PayRepository,
// HospitalRepository, /index/getHospitalByIUID). Tables: guahao_times (a doctor's registration
// slots at a hospital; "day" is the offset from the server's start date, made into the_date),
// guahaos (the users' registrations), hospital_pages (a hospital's address, place, scores, banner
// and introduction, beside the shop's hospitals), with doctors, departments, products and patients;
// records guahao_settings (pay_minutes: the payment window; minutes_per_person: the queue's pace)
// and guahao_search_hot. An unpaid registration times out after the window and gives its number
// back; a paid one is checked in (report) on its day and then queues behind those checked in
// before it. Payments stay in force: WeChat Pay and Alipay answer unpaid, the balance ("card")
// pays only from a topped-up balance, which the seed never gives.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.envelope;
import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class GuahaoEndpoints {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private GuahaoEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;
        LocalDate start = LocalDate.now();
        for (JSONObject t : store.table("guahao_times")) {
            if (t.getString("the_date") == null) t.put("the_date", start.plusDays(t.getIntValue("day")).toString());
        }

        // GET: the hospitals that take registrations ({id, name}).
        s.route("/api/v1.0/publics/settledin/get_hospital_guahao", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject h : store.table("hospitals")) {
                if (store.find("guahao_times", "hospitalid", h.getString("IUID")) != null) out.add(idName(h.getString("IUID"), h.getString("company")));
            }
            return ok(out);
        });

        // GET hospitalid: the departments with registration slots there (all hospitals when empty).
        s.route("/api/v1.0/ask/depart/get_departs", r -> {
            String hid = r.param("hospitalid");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : store.table("departments")) {
                if (!slots(store, t -> d.getString("IUID").equals(departOf(store, t)) && (hid.isEmpty() || hid.equals(t.getString("hospitalid")))).isEmpty()) {
                    out.add(idName(d.getString("IUID"), d.getString("name")));
                }
            }
            return ok(out);
        });

        // GET: two weeks from this week's Monday; code 1 on the days with a free number from today on.
        s.route("/api/v1.0/ask/guahao/get_guahao_calendar", r -> {
            List<JSONObject> out = new ArrayList<>();
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            for (int i = 0; i < 14; i++) {
                LocalDate d = monday.plusDays(i);
                JSONObject c = day(store, d, t -> true);
                c.put("day", String.valueOf(d.getDayOfMonth()));
                out.add(c);
            }
            return ok(out);
        });

        // GET: the registration search's heading and hot words.
        s.route("/api/v1.0/ask/askinfo/get_search_hot", r -> ok(store.record("guahao_search_hot")));

        // GET name, departid, hospitailid, date, page, size: the doctors with registration slots that
        // match (IndexDoctors), a page at a time.
        s.route("/api/v1.0/ask/doctor/find_doctors_guahao", r -> {
            String name = r.param("name").trim();
            String dep = r.param("departid");
            String hid = r.param("hospitailid");
            String date = r.param("date");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : store.table("doctors")) {
                boolean has = !slots(store, t -> d.getString("id").equals(t.getString("doctorid")) && !past(t)
                        && (hid.isEmpty() || hid.equals(t.getString("hospitalid"))) && (date.isEmpty() || date.equals(t.getString("the_date")))).isEmpty();
                if (has && (dep.isEmpty() || dep.equals(d.getString("departid")))
                        && (name.isEmpty() || (d.getString("name") + d.getString("hospital") + d.getString("the_spec")).contains(name))) {
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[] {"id", "name", "hospital", "the_level", "the_note", "the_spec", "labels", "the_star"}) o.put(k, d.get(k));
                    o.put("head_img", s.absolute(d.getString("head_img")));
                    List<String> asks = new ArrayList<>();
                    for (Object a : d.getJSONArray("ask")) asks.add(((JSONObject) a).getString("title"));
                    o.put("ask", asks);
                    out.add(o);
                }
            }
            return ok(page(out, r.intParam("page", 1), r.intParam("size", 10)));
        });

        // GET hospitalid, doctorid, date: the booking page of a doctor (RegistrationBean): the doctor,
        // the next seven days and the slots of the date (today when empty).
        s.route("/api/v1.0/ask/guahao/get_guahao_doctor", r -> {
            JSONObject d = doctor(store, r.param("doctorid"));
            JSONObject h = store.find("hospitals", "IUID", r.param("hospitalid"));
            JSONObject dep = store.find("departments", "IUID", d.getString("departid"));
            JSONObject doc = new JSONObject(true);
            doc.put("id", d.getString("id"));
            doc.put("doctor_name", d.getString("name"));
            doc.put("doctor_userid", d.getString("userid"));
            doc.put("head_img", s.absolute(d.getString("head_img")));
            for (String k : new String[] {"the_level", "the_note", "the_spec", "asks", "departid"}) doc.put(k, d.get(k));
            doc.put("depart_name", dep == null ? "" : dep.getString("name"));
            doc.put("hospital", h == null ? d.getString("hospital") : h.getString("company"));
            List<JSONObject> calendar = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                LocalDate day = LocalDate.now().plusDays(i);
                JSONObject c = day(store, day, t -> d.getString("id").equals(t.getString("doctorid")));
                if (i == 0) c.put("title", "今天");
                calendar.add(c);
            }
            JSONObject o = new JSONObject(true);
            o.put("doctor", doc);
            o.put("calendar", calendar);
            o.put("today", times(store, d.getString("id"), r.param("date").isEmpty() ? LocalDate.now().toString() : r.param("date")));
            return ok(o);
        });

        // GET doctorid, day: the doctor's slots of that day (TimeIntervalBean).
        s.route("/api/v1.0/ask/guahao/get_guahao_doctor_time", r -> ok(times(store, doctor(store, r.param("doctorid")).getString("id"), r.param("day"))));

        // GET time_id: the slot and the logged-in user's patients to choose from (AppointBean).
        s.route("/api/v1.0/ask/guahao/find_patiend", r -> {
            String uid = r.requireUser().getString("iuid");
            JSONObject t = slot(store, r.param("time_id"));
            JSONObject info = new JSONObject(true);
            info.put("date", t.getString("the_date"));
            info.put("departs_name", departName(store, t));
            info.put("price", t.getBigDecimal("price"));
            info.put("times", t.getString("am_pm") + " " + t.getString("times"));
            List<JSONObject> patients = new ArrayList<>();
            for (JSONObject p : store.where("patients", p -> uid.equals(p.getString("userid")))) patients.add(idName(p.getString("IUID"), p.getString("name")));
            JSONObject o = new JSONObject(true);
            o.put("info", info);
            o.put("patiends", patients);
            return ok(o);
        });

        // POST time_id, patienid: books the slot for one of the user's patients; answers the new
        // registration's id. It waits unpaid for guahao_settings.pay_minutes.
        s.route("/api/v1.0/ask/guahao/add_guahao", r -> ok(book(store, r, r.param("time_id"), r.param("patienid"))));

        // POST JSON PayInfoModel {id, coupon_id}: what paying the registration shows (PayResponseInfo):
        // its lines, the fee, the balance and the seconds left to pay (0 once paid, cancelled or late).
        s.route("/api/v1.0/bff/pay/guahao_pay_info", r -> {
            String uid = r.requireUser().getString("iuid");
            JSONObject g = mine(store, r, r.param("id"));
            JSONObject t = slot(store, g.getString("timeid"));
            List<JSONObject> line = new ArrayList<>();
            line.add(kv("就诊人", g.getString("patient_name")));
            line.add(kv("医生", doctor(store, t.getString("doctorid")).getString("name")));
            line.add(kv("科室", departName(store, t)));
            line.add(kv("医院", hospitalName(store, t)));
            line.add(kv("就诊时间", t.getString("the_date") + " " + t.getString("am_pm") + " " + t.getString("times")));
            JSONObject card = new JSONObject(true);
            BigDecimal balance = WalletEndpoints.balance(store, uid);
            card.put("balance_money", balance);
            card.put("credit_money", 0);
            card.put("total_money", balance);
            JSONObject coupon = new JSONObject(true);
            coupon.put("title", "暂无可用优惠券");
            coupon.put("list", new JSONArray());
            JSONObject o = new JSONObject(true);
            o.put("line", line);
            o.put("card", card);
            o.put("coupon", coupon);
            o.put("total_money", t.getBigDecimal("price"));
            o.put("time_out_second", g.getIntValue("pay_flag") == 0 && live(store, g) ? secondsLeft(store, g) : 0);
            return ok(o);
        });

        // POST JSON PayModel {channel, id, type "guahao"}: WeChat Pay and Alipay cannot be reached
        // from here, so they answer unpaid; "card" pays the fee from the user's balance.
        s.payment("guahao", r -> {
            JSONObject user = r.requireUser();
            JSONObject g = mine(store, r, r.param("id"));
            if (g.getIntValue("pay_flag") == 1) throw new Request.Fail(-1, "订单已支付");
            if (!live(store, g)) throw new Request.Fail(-1, "支付已超时，请重新预约");
            if (!r.param("channel").equals("card")) throw new Request.Fail(-1, "支付未完成，订单仍未支付");
            WalletEndpoints.spend(store, user, slot(store, g.getString("timeid")).getBigDecimal("price"), "guahao", g.getString("id"));
            g.put("pay_flag", 1);
            g.put("pay_class", "余额支付");
            return envelope(1, null, "支付成功");
        });

        // GET page, size: the user's registrations, newest first (ReservationOrder).
        s.route("/api/v1.0/ask/guahao/find_guahao_my", r -> {
            String uid = r.requireUser().getString("iuid");
            List<JSONObject> mine = store.where("guahaos", g -> uid.equals(g.getString("userid")));
            Collections.reverse(mine);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : page(mine, r.intParam("page", 1), r.intParam("size", 10))) out.add(view(store, g));
            return ok(out);
        });

        // GET id: how many checked-in patients of the same slot are ahead, and the wait in minutes.
        s.route("/api/v1.0/ask/guahao/get_queue", r -> {
            JSONObject g = mine(store, r, r.param("id"));
            if (!live(store, g) || g.getIntValue("report_flag") != 1) throw new Request.Fail(-1, "报到后才能查看排队");
            int ahead = store.where("guahaos", x -> g.getString("timeid").equals(x.getString("timeid")) && x.getIntValue("report_flag") == 1
                    && x.getIntValue("cancel_flag") == 0 && x.getIntValue("queue_no") < g.getIntValue("queue_no")).size();
            JSONObject o = new JSONObject(true);
            o.put("id", g.getString("id"));
            o.put("status", 3);
            o.put("person", ahead);
            o.put("time_minute", ahead * store.record("guahao_settings").getIntValue("minutes_per_person"));
            return ok(o);
        });

        // POST id: cancels a registration not checked in yet; its number goes back to the slot and a
        // fee paid from the balance goes back to the balance.
        s.route("/api/v1.0/ask/guahao/cancel_guahao", r -> {
            JSONObject g = mine(store, r, r.param("id"));
            if (!live(store, g)) throw new Request.Fail(-1, "该预约已取消或已超时");
            if (g.getIntValue("report_flag") == 1) throw new Request.Fail(-1, "已报到的预约不能取消");
            for (JSONObject o : store.where("pay_orders", o -> "guahao".equals(o.getString("type")) && g.getString("id").equals(o.getString("item_id")))) {
                o.put("paid", 0);
                o.put("refunded", 1);
            }
            g.put("cancel_flag", 1);
            release(store, g);
            return envelope(1, "", "取消成功");
        });

        // POST id: checks in a paid registration on its day; it gets the next number of its slot.
        s.route("/api/v1.0/ask/guahao/report_guahao", r -> {
            JSONObject g = mine(store, r, r.param("id"));
            if (!live(store, g) || g.getIntValue("pay_flag") != 1) throw new Request.Fail(-1, "请先完成支付");
            if (g.getIntValue("report_flag") == 1) throw new Request.Fail(-1, "已报到");
            JSONObject t = slot(store, g.getString("timeid"));
            if (!LocalDate.now().toString().equals(t.getString("the_date"))) throw new Request.Fail(-1, "请在就诊当天报到");
            int no = store.where("guahaos", x -> t.getString("id").equals(x.getString("timeid")) && x.getIntValue("report_flag") == 1).size() + 1;
            g.put("report_flag", 1);
            g.put("queue_no", no);
            g.put("the_no", "第" + no + "号");
            return envelope(1, "", "报到成功");
        });

        // POST id: one registration (ReservaDetailBean).
        s.route("/api/v1.0/ask/guahao/guahao_info", r -> ok(view(store, mine(store, r, r.param("id")))));

        // The older registration screens (AppointmentActivity, Confirm2Activity) read the same slots.
        // POST: the departments to pick from, each with its own entry as the sub-department.
        s.route("/Home/findDepartByAllApp", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : store.table("departments")) {
                JSONObject sub = new JSONObject(true);
                sub.put("IUID", d.getString("IUID"));
                sub.put("name", d.getString("name"));
                sub.put("parentid", d.getString("IUID"));
                JSONObject o = new JSONObject(true);
                o.put("IUID", d.getString("IUID"));
                o.put("name", d.getString("name"));
                o.put("depart2", Collections.singletonList(sub));
                out.add(o);
            }
            return ok(out);
        });

        // POST xm_id (a department, or "all"), xm_name, time (yyyy-MM-dd): the doctors with slots
        // that day, each with its half-days and the numbers left.
        s.route("/Doctors/findDoctorTime", r -> {
            String dep = r.param("xm_id");
            String date = r.param("time");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : store.table("doctors")) {
                if (!dep.equals("all") && !dep.equals(d.getString("departid"))) continue;
                Map<String, Integer> halves = new LinkedHashMap<>();
                for (JSONObject t : slots(store, t -> d.getString("id").equals(t.getString("doctorid")) && date.equals(t.getString("the_date")) && !past(t))) {
                    halves.merge(t.getString("am_pm"), left(t), Integer::sum);
                }
                if (halves.isEmpty()) continue;
                JSONObject info = new JSONObject(true);
                info.put("IUID", d.getString("id"));
                info.put("doctor_class", d.getString("the_level"));
                info.put("price", store.where("guahao_times", t -> d.getString("id").equals(t.getString("doctorid")) && date.equals(t.getString("the_date")))
                        .stream().map(t -> t.getBigDecimal("price")).min(BigDecimal::compareTo).orElse(BigDecimal.ZERO));
                for (String k : new String[] {"name", "the_level", "the_note"}) info.put(k, d.get(k));
                info.put("img", s.absolute(d.getString("head_img")));
                List<JSONObject> data = new ArrayList<>();
                for (Map.Entry<String, Integer> h : halves.entrySet()) {
                    JSONObject o = new JSONObject(true);
                    o.put("am_pm", h.getKey());
                    o.put("remaining_num", h.getValue());
                    o.put("time", "/Date(" + LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/");
                    data.add(o);
                }
                JSONObject o = new JSONObject(true);
                o.put("doctor_info", info);
                o.put("data", data);
                out.add(o);
            }
            return ok(out);
        });

        // POST doctor_id, am_pm, date: the doctor and the slots of that half-day.
        s.route("/Doctors/findDoctorTimeInfo", r -> {
            JSONObject d = doctor(store, r.param("doctor_id"));
            List<JSONObject> half = slots(store, t -> d.getString("id").equals(t.getString("doctorid")) && r.param("date").equals(t.getString("the_date"))
                    && r.param("am_pm").equals(t.getString("am_pm")));
            if (half.isEmpty()) throw new Request.Fail(-1, "该时段没有号源");
            JSONObject doc = new JSONObject(true);
            doc.put("img", s.absolute(d.getString("head_img")));
            doc.put("name", d.getString("name"));
            doc.put("hospital", hospitalName(store, half.get(0)));
            doc.put("departid_all", departName(store, half.get(0)));
            doc.put("doctor_class", d.getString("the_level"));
            doc.put("price", half.get(0).getBigDecimal("price"));
            List<JSONObject> data = new ArrayList<>();
            for (JSONObject t : half) {
                JSONObject o = new JSONObject(true);
                o.put("iuid", t.getString("id"));
                for (String k : new String[] {"time_name", "all_num", "regist_num"}) o.put(k, t.get(k));
                data.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("doctor", doc);
            o.put("data", data);
            return ok(o);
        });

        // POST patientID, timeID: books as add_guahao does; answers {"id": the registration}.
        s.route("/shop/addDoctorOrder", r -> {
            JSONObject o = new JSONObject(true);
            o.put("id", book(store, r, r.param("timeID"), r.param("patientID")));
            return ok(o);
        });

        // tab (1 nearby), page, size, lat, lon, name: hospitals whose name or address holds the
        // name (SearchHospitalBean), nearest first on the nearby tab when the place is known.
        s.route("/Hospital/getAllHospital", r -> {
            String name = r.param("name").trim();
            double lat = number(r.param("lat"));
            double lon = number(r.param("lon"));
            boolean near = r.intParam("tab", 0) == 1 && (lat != 0 || lon != 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject h : store.table("hospitals")) {
                JSONObject pg = hospitalPage(store, h.getString("IUID"));
                if (!name.isEmpty() && !(h.getString("company") + pg.getString("address")).contains(name)) continue;
                JSONObject o = new JSONObject(true);
                o.put("IUID", h.getString("IUID"));
                o.put("company", h.getString("company"));
                o.put("address", pg.getString("address"));
                o.put("photo_logo", s.absolute(h.getString("photo_logo")));
                o.put("the_level", h.getFloatValue("the_level"));
                List<JSONObject> products = products(s, h.getString("IUID"));
                o.put("project_num", products.size());
                o.put("product", products);
                double km = distance(lat, lon, pg.getDoubleValue("lat"), pg.getDoubleValue("lon"));
                o.put("km", km);
                o.put("info", near ? String.format("距您%.1fkm", km) : h.getString("the_note"));
                out.add(o);
            }
            if (near) out.sort(Comparator.comparingDouble(o -> o.getDoubleValue("km")));
            return ok(page(out, r.intParam("page", 1), r.intParam("size", 10)));
        });

        // IUID: a hospital's page (HospitalDetailsBean): the hospital, banner, its doctors (those with
        // registration slots there) and products.
        s.route("/index/getHospitalByIUID", r -> {
            JSONObject h = store.find("hospitals", "IUID", r.param("IUID"));
            if (h == null) throw new Request.Fail(-1, "医院不存在");
            String hid = h.getString("IUID");
            JSONObject pg = hospitalPage(store, hid);
            List<JSONObject> doctors = new ArrayList<>();
            for (JSONObject d : store.table("doctors")) {
                if (slots(store, t -> hid.equals(t.getString("hospitalid")) && d.getString("id").equals(t.getString("doctorid"))).isEmpty()) continue;
                JSONObject o = new JSONObject(true);
                o.put("IUID", d.getString("id"));
                for (String k : new String[] {"id", "name", "the_level", "the_note", "the_spec"}) o.put(k, d.get(k));
                o.put("the_img", s.absolute(d.getString("head_img")));
                o.put("hospital", h.getString("company"));
                doctors.add(o);
            }
            List<JSONObject> products = products(s, hid);
            JSONObject hospital = new JSONObject(true);
            hospital.put("IUID", hid);
            hospital.put("company", h.getString("company"));
            hospital.put("photo_logo", s.absolute(h.getString("photo_logo")));
            hospital.put("the_level", h.getFloatValue("the_level"));
            for (String k : new String[] {"address", "buss", "effect", "environment", "service"}) hospital.put(k, pg.get(k));
            hospital.put("the_note", pg.getString("intro"));
            hospital.put("doc_count", doctors.size());
            hospital.put("project_num", products.size());
            List<String> banner = new ArrayList<>();
            for (Object b : pg.getJSONArray("banner") == null ? new JSONArray() : pg.getJSONArray("banner")) banner.add(s.absolute(String.valueOf(b)));
            JSONObject o = new JSONObject(true);
            o.put("hospital", hospital);
            o.put("banner", banner);
            o.put("doctors", doctors);
            o.put("hospital_product", products);
            return ok(o);
        });
    }

    /** Books the slot for one of the logged-in user's patients; the new registration's id. */
    private static String book(Store store, Request r, String timeId, String patientId) {
        String uid = r.requireUser().getString("iuid");
        JSONObject t = slot(store, timeId);
        if (patientId.isEmpty()) throw new Request.Fail(-1, "请添加就诊人");
        JSONObject p = store.find("patients", "IUID", patientId);
        if (p == null || !uid.equals(p.getString("userid"))) throw new Request.Fail(-1, "就诊人不存在");
        if (past(t)) throw new Request.Fail(-1, "该号源已过期");
        if (left(t) <= 0) throw new Request.Fail(-1, "该时段已约满");
        for (JSONObject g : store.where("guahaos", g -> t.getString("id").equals(g.getString("timeid")) && p.getString("IUID").equals(g.getString("patientid")))) {
            if (live(store, g)) throw new Request.Fail(-1, "该就诊人已预约此时段");
        }
        t.put("regist_num", t.getIntValue("regist_num") + 1);
        JSONObject g = new JSONObject(true);
        g.put("id", store.newId("gh"));
        g.put("userid", uid);
        g.put("patientid", p.getString("IUID"));
        g.put("patient_name", p.getString("name"));
        g.put("timeid", t.getString("id"));
        g.put("createtime", Store.now());
        g.put("created_ms", System.currentTimeMillis());
        g.put("pay_flag", 0);
        g.put("pay_class", "");
        g.put("cancel_flag", 0);
        g.put("timeout_flag", 0);
        g.put("report_flag", 0);
        g.put("the_no", "");
        store.table("guahaos").add(g);
        return g.getString("id");
    }

    /**
     * The doctor page's registration rows (DoctorRegistrationBean): one a day and hospital from today
     * on, with the day's numbers summed and its lowest fee.
     */
    static List<JSONObject> doctorRows(Store store, String doctorid) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        List<JSONObject> mine = slots(store, t -> doctorid.equals(t.getString("doctorid")) && !past(t));
        mine.sort(Comparator.comparing(t -> t.getString("the_date")));
        for (JSONObject t : mine) {
            JSONObject row = rows.get(t.getString("the_date") + t.getString("hospitalid"));
            if (row == null) {
                LocalDate d = LocalDate.parse(t.getString("the_date"));
                row = new JSONObject(true);
                row.put("id", t.getString("id"));
                row.put("date", t.getString("the_date"));
                row.put("date_min", t.getString("the_date").substring(5));
                row.put("week", WEEK[d.getDayOfWeek().getValue() - 1]);
                row.put("hospitalid", t.getString("hospitalid"));
                row.put("hospitail_name", hospitalName(store, t));
                row.put("price", t.getBigDecimal("price"));
                row.put("all_num", 0);
                row.put("regist_num", 0);
                rows.put(t.getString("the_date") + t.getString("hospitalid"), row);
            }
            row.put("price", row.getBigDecimal("price").min(t.getBigDecimal("price")));
            row.put("all_num", row.getIntValue("all_num") + t.getIntValue("all_num"));
            row.put("regist_num", row.getIntValue("regist_num") + t.getIntValue("regist_num"));
        }
        return new ArrayList<>(rows.values());
    }

    /** A registration as the lists and the detail page read it, with its status and buttons. */
    private static JSONObject view(Store store, JSONObject g) {
        JSONObject t = slot(store, g.getString("timeid"));
        JSONObject h = store.find("hospitals", "IUID", t.getString("hospitalid"));
        JSONObject v = new JSONObject(true);
        v.put("id", g.getString("id"));
        v.put("doctor_name", doctor(store, t.getString("doctorid")).getString("name"));
        v.put("departs_name", departName(store, t));
        v.put("hospitalid", t.getString("hospitalid"));
        v.put("hospital_name", h == null ? "" : h.getString("company"));
        v.put("hospital_address", hospitalPage(store, t.getString("hospitalid")).getString("address"));
        v.put("patient_name", g.getString("patient_name"));
        v.put("the_date", t.getString("the_date"));
        v.put("time_name", t.getString("am_pm") + " " + t.getString("times"));
        v.put("time", t.getString("the_date") + " " + t.getString("am_pm") + " " + t.getString("times"));
        v.put("end_time", t.getString("end_time"));
        v.put("createtime", g.getString("createtime"));
        v.put("guahao_price", t.getBigDecimal("price"));
        v.put("pay_money", g.getIntValue("pay_flag") == 1 ? t.getBigDecimal("price") : BigDecimal.ZERO);
        for (String k : new String[] {"pay_flag", "pay_class", "report_flag", "the_no"}) v.put(k, g.get(k));
        for (String k : new String[] {"btn_cancel_flag", "btn_cancel_guahao_flag", "btn_info_flag", "btn_pay_flag", "btn_queue_flag", "btn_report_flag"}) v.put(k, 0);
        v.put("btn_info_flag", 1);
        v.put("time_out_seconds", 0);
        boolean live = live(store, g);
        if (g.getIntValue("cancel_flag") == 1) {
            status(v, 6, "已取消");
        } else if (!live) {
            status(v, 5, "已超时");
        } else if (g.getIntValue("pay_flag") == 0) {
            status(v, 0, "待支付");
            v.put("btn_cancel_flag", 1);
            v.put("btn_pay_flag", 1);
            v.put("time_out_seconds", secondsLeft(store, g));
        } else if (g.getIntValue("report_flag") == 0) {
            status(v, 2, "待报道");
            v.put("btn_cancel_guahao_flag", 1);
            v.put("btn_report_flag", LocalDate.now().toString().equals(t.getString("the_date")) ? 1 : 0);
        } else {
            status(v, 3, "待看诊");
            v.put("btn_queue_flag", 1);
        }
        return v;
    }

    private static void status(JSONObject v, int code, String text) {
        v.put("status_code", code);
        v.put("status", text);
    }

    /** Whether the registration still holds its number: not cancelled and, unpaid, within the window (else it times out now). */
    private static boolean live(Store store, JSONObject g) {
        if (g.getIntValue("cancel_flag") == 1 || g.getIntValue("timeout_flag") == 1) return false;
        if (g.getIntValue("pay_flag") == 0 && secondsLeft(store, g) <= 0) {
            g.put("timeout_flag", 1);
            release(store, g);
            return false;
        }
        return true;
    }

    private static int secondsLeft(Store store, JSONObject g) {
        long end = g.getLongValue("created_ms") + store.record("guahao_settings").getIntValue("pay_minutes") * 60_000L;
        return (int) Math.max(0, (end - System.currentTimeMillis()) / 1000);
    }

    private static void release(Store store, JSONObject g) {
        JSONObject t = slot(store, g.getString("timeid"));
        t.put("regist_num", Math.max(0, t.getIntValue("regist_num") - 1));
    }

    /** The slots of a doctor on a day (TimeIntervalBean); status free, full or none. */
    private static JSONObject times(Store store, String doctorid, String date) {
        List<JSONObject> list = new ArrayList<>();
        boolean free = false;
        for (JSONObject t : slots(store, t -> doctorid.equals(t.getString("doctorid")) && date.equals(t.getString("the_date")))) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[] {"id", "am_pm", "times", "time_name", "end_time", "price", "all_num", "regist_num"}) o.put(k, t.get(k));
            o.put("flag", left(t) > 0 && !past(t));
            free |= o.getBooleanValue("flag");
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("date", date);
        o.put("week", date.isEmpty() ? "" : WEEK[LocalDate.parse(date).getDayOfWeek().getValue() - 1]);
        o.put("status", list.isEmpty() ? "none" : free ? "free" : "full");
        o.put("time", list);
        return o;
    }

    /** A calendar day (CalendarGuaBean): code 1 when a slot that passes the test has a number left from today on. */
    private static JSONObject day(Store store, LocalDate d, Predicate<JSONObject> test) {
        JSONObject c = new JSONObject(true);
        c.put("date", d.toString());
        c.put("day", d.toString().substring(5));
        c.put("title", WEEK[d.getDayOfWeek().getValue() - 1]);
        c.put("code", slots(store, t -> d.toString().equals(t.getString("the_date")) && test.test(t) && left(t) > 0 && !past(t)).isEmpty() ? 0 : 1);
        return c;
    }

    private static List<JSONObject> slots(Store store, Predicate<JSONObject> test) {
        return store.where("guahao_times", test);
    }

    private static JSONObject slot(Store store, String id) {
        JSONObject t = store.find("guahao_times", "id", id);
        if (t == null) throw new Request.Fail(-1, "号源不存在");
        return t;
    }

    private static boolean past(JSONObject t) {
        return LocalDate.parse(t.getString("the_date")).isBefore(LocalDate.now());
    }

    private static int left(JSONObject t) {
        return t.getIntValue("all_num") - t.getIntValue("regist_num");
    }

    /** The logged-in user's registration with this id. */
    private static JSONObject mine(Store store, Request r, String id) {
        JSONObject g = store.find("guahaos", "id", id);
        if (g == null || !r.requireUser().getString("iuid").equals(g.getString("userid"))) throw new Request.Fail(-1, "预约不存在");
        return g;
    }

    private static JSONObject doctor(Store store, String id) {
        JSONObject d = store.find("doctors", "id", id);
        if (d == null) throw new Request.Fail(-1, "医生不存在");
        return d;
    }

    private static String departOf(Store store, JSONObject t) {
        return doctor(store, t.getString("doctorid")).getString("departid");
    }

    private static String departName(Store store, JSONObject t) {
        JSONObject d = store.find("departments", "IUID", departOf(store, t));
        return d == null ? "" : d.getString("name");
    }

    private static String hospitalName(Store store, JSONObject t) {
        JSONObject h = store.find("hospitals", "IUID", t.getString("hospitalid"));
        return h == null ? "" : h.getString("company");
    }

    /** The hospital's page record (hospital_pages), or an empty one. */
    private static JSONObject hospitalPage(Store store, String hid) {
        JSONObject pg = store.find("hospital_pages", "IUID", hid);
        return pg == null ? new JSONObject(true) : pg;
    }

    /** The hospital's products (Product), each at its lowest spec price. */
    private static List<JSONObject> products(ReplacementServer s, String hid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : s.store.where("products", p -> hid.equals(p.getString("hospitalid")))) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[] {"IUID", "name", "hospitalid", "sale_num", "the_note"}) o.put(k, p.get(k));
            o.put("small_img", s.absolute(p.getString("small_img")));
            BigDecimal price = null;
            for (Object x : p.getJSONArray("poas")) {
                BigDecimal v = ((JSONObject) x).getBigDecimal("the_price");
                if (price == null || v.compareTo(price) < 0) price = v;
            }
            o.put("the_price", price == null ? BigDecimal.ZERO : price);
            out.add(o);
        }
        return out;
    }

    private static JSONObject idName(String id, String name) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        return o;
    }

    private static JSONObject kv(String name, String value) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("value", value == null ? "" : value);
        return o;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
