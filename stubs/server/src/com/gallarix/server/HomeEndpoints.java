// Replacement for the app's backend (a stand-in, not the real server): the home tab, search,
// articles and the AI skin test (IndexRepository.userIndex, search; ShopRepository.searchProduct; HomeRepository.findItemType,
// findItemData, findNews; MineRepository.newsType; ArticleRepository; UserRepository.faceAi*).
// Tables: home_btns, home_banners, home_diseases, home_doctors (id: the doctor's doctors.id), home_stream_types,
// home_stream (the feed, whose products are the shop's; its posts are what search looks through, with the
// shop's products), news_types, articles (doctorid: doctors.id), bulletins, face_ai.
// Each article is also served as a web page, h5/article/<IUID>.html, made from its record; so is
// each record of "pages" (terms, privacy, agreements) at its path.
// The skin analysis is a service that can't be had: skinResult() is a plain stand-in that derives
// the result from the photo's bytes.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeEndpoints {
    private static final int PAGE = 10;

    private HomeEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;
        for (JSONObject a : store.table("articles")) {
            String page = "<html><head><meta charset=\"utf-8\"><title>" + a.getString("the_title") + "</title></head><body><h3>"
                    + a.getString("the_title") + "</h3><p>" + a.getString("the_man") + " " + a.getString("create_time") + "</p>"
                    + a.getString("the_note") + "<p><a href=\"javascript:android.path('{&quot;path&quot;:&quot;/app/NewsActivity&quot;}')\">更多健康资讯</a> "
                    + "<a href=\"javascript:android.goback('')\">返回</a></p></body></html>";
            store.files.put("h5/article/" + a.getString("IUID") + ".html", page.getBytes(StandardCharsets.UTF_8));
        }
        // The texts the app opens by URL (terms, privacy, agreements, notices), from the table
        // "pages": each is served at its path with its first parameter, e.g. index/gethtml?IUID=terms_service.
        for (JSONObject p : store.table("pages")) {
            String page = "<html><head><meta charset=\"utf-8\"><title>" + p.getString("title") + "</title></head><body><h3>"
                    + p.getString("title") + "</h3>" + p.getString("the_note") + "</body></html>";
            store.files.put(p.getString("path"), page.getBytes(StandardCharsets.UTF_8));
        }

        // GET: the home page's shortcuts, banners, disease topics and recommended doctors (IndexDataInfo).
        s.route("/api/qu1/user-index", r -> {
            JSONObject d = new JSONObject(true);
            d.put("banner", store.table("home_banners"));
            d.put("btn", store.table("home_btns"));
            d.put("disease", store.table("home_diseases"));
            d.put("doctors", store.where("home_doctors", doc -> doc.getIntValue("recommend") == 1));
            return ok(d);
        });

        // POST type: the feed's categories (HomeItemClass {name, IUID}) of that type.
        s.route("/index/getUserIndexType", r -> ok(store.where("home_stream_types", t -> t.getString("type").equals(r.param("type")))));

        // POST page (from 1), the_class ("" all): a page of the feed (IndexStreamInfo).
        s.route("/index/getUserIndexStream", r -> {
            String cls = r.param("the_class");
            return ok(page(store.where("home_stream", i -> cls.isEmpty() || cls.equals(i.getString("the_class"))), r.intParam("page", 1)));
        });

        // POST value, type ("" all, doctor, shop, diary), pageNo, size: SearchDto {name, url, data}
        // groups of SearchInfoBean; "" gives each group's first page.
        s.route("/api/v1.0/bff/search/user_search", r -> {
            String value = r.param("value").trim(); // "" finds nothing (the screen searches once before a keyword)
            String type = r.param("type");
            int pageNo = type.isEmpty() ? 1 : r.intParam("pageNo", 1);
            int size = r.intParam("size", PAGE);
            List<JSONObject> groups = new ArrayList<>();
            if (type.isEmpty() || type.equals("doctor")) groups.add(group("医生", found(store, "doctor", value), pageNo, size));
            if (type.isEmpty() || type.equals("shop")) groups.add(group("商品", found(store, "shop", value), pageNo, size));
            if (type.isEmpty() || type.equals("diary")) groups.add(group("社区", found(store, "diary", value), pageNo, size));
            if (groups.isEmpty()) throw new Request.Fail(-1, "未知的搜索类型");
            return ok(groups);
        });

        // POST name ("" all), pageNum, pageSize: the shop's products whose name holds it (SearchProduct).
        s.route("/shop/searchProduct", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : store.where("products", p -> p.getString("name").contains(r.param("name")))) out.add(ShopEndpoints.product(p));
            return ok(pageOf(out, r.intParam("pageNum", 1), r.intParam("pageSize", PAGE)));
        });

        // POST: the article categories (NewsType {name, sort}).
        s.route("/mine/getNewsTypeByDocflagApp", r -> ok(store.table("news_types")));

        // POST the_class ("0" all): the articles of that category (News).
        s.route("/home/findNewsBytheClassApp", r -> {
            String cls = r.param("the_class");
            return ok(store.where("articles", a -> cls.isEmpty() || cls.equals("0") || cls.equals(a.getString("the_class"))));
        });

        // POST IUID: one article (NewsInfo); its doctor's card as doctorMV (JSON text) when it has one.
        s.route("/Article/findTheNewsByIUID", r -> {
            JSONObject a = store.find("articles", "IUID", r.param("IUID"));
            if (a == null) throw new Request.Fail(-1, "文章不存在");
            JSONObject d = new JSONObject(true);
            d.putAll(a);
            JSONObject doc = store.find("home_doctors", "id", a.getString("doctorid"));
            if (doc != null) {
                JSONObject mv = new JSONObject(true);
                mv.put("IUID", doc.getString("id"));
                mv.put("name", doc.getString("name"));
                mv.put("the_img", doc.getString("head_img"));
                mv.put("the_level", doc.getString("the_level"));
                mv.put("hospital", doc.getString("hospital"));
                mv.put("the_spec", doc.getString("the_spec"));
                d.put("doctorMV", mv.toJSONString());
            }
            return ok(d);
        });

        // POST IUID: one bulletin {title, the_note}.
        s.route("/Article/findBulletinByIUID", r -> {
            JSONObject b = store.find("bulletins", "IUID", r.param("IUID"));
            if (b == null) throw new Request.Fail(-1, "公告不存在");
            return ok(b);
        });

        // Multipart "file": the logged-in user's face photo; stores it with the stand-in's result
        // and answers {iuid}.
        s.route("/user/faceAi", r -> {
            JSONObject user = r.requireUser();
            String path = r.files.get("file");
            byte[] photo = path == null ? null : store.files.get(ReplacementServer.trimPath(path));
            if (photo == null || photo.length == 0) throw new Request.Fail(-1, "请上传照片");
            JSONObject rec = skinResult(photo);
            rec.put("iuid", store.newId("fa"));
            rec.put("userid", user.getString("iuid"));
            rec.put("photo", path);
            rec.put("createtime", Store.now());
            store.table("face_ai").add(rec);
            JSONObject d = new JSONObject(true);
            d.put("iuid", rec.getString("iuid"));
            return ok(d);
        });

        // POST IUID: one of the user's results (score, and each finding as TestResult JSON text).
        s.route("/user/getFaceAiResult", r -> {
            JSONObject user = r.requireUser();
            JSONObject rec = store.find("face_ai", "iuid", r.param("IUID"));
            if (rec == null || !user.getString("iuid").equals(rec.getString("userid"))) throw new Request.Fail(-1, "测试记录不存在");
            return ok(rec);
        });

        // POST: the user's results by day, newest day last ({"yyyy-MM-dd": [RecordDetail]}).
        s.route("/user/getFaceAiIndex", r -> {
            JSONObject user = r.requireUser();
            Map<String, JSONArray> days = new LinkedHashMap<>();
            for (JSONObject rec : store.where("face_ai", f -> user.getString("iuid").equals(f.getString("userid")))) {
                JSONObject d = new JSONObject(true);
                d.put("iuid", rec.getString("iuid"));
                d.put("date", rec.getString("createtime"));
                d.put("score", rec.getString("score"));
                days.computeIfAbsent(rec.getString("createtime").substring(0, 10), k -> new JSONArray()).add(d);
            }
            return ok(days);
        });
    }

    /** The doctors ("doctor", from the table the doctor page reads), the shop's products ("shop") or feed posts ("diary") that mention value, as SearchInfoBean. */
    private static List<JSONObject> found(Store store, String kind, String value) {
        List<JSONObject> out = new ArrayList<>();
        if (value.isEmpty()) return out;
        if (kind.equals("doctor")) {
            for (JSONObject d : store.table("doctors")) {
                if (!(d.getString("name") + d.getString("hospital") + d.getString("the_spec")).contains(value)) continue;
                JSONObject b = new JSONObject(true);
                b.put("IUID", d.getString("id"));
                b.put("name", d.getString("name"));
                b.put("hospital", d.getString("hospital"));
                b.put("the_img", d.getString("head_img"));
                b.put("the_level", d.getString("the_level"));
                b.put("the_note", d.getString("the_spec"));
                List<String> asks = new ArrayList<>();
                for (Object a : d.getJSONArray("ask")) asks.add(((JSONObject) a).getString("title"));
                b.put("ask", asks);
                out.add(b);
            }
            return out;
        }
        if (kind.equals("shop")) {
            for (JSONObject p : store.where("products", p -> (p.getString("name") + p.getString("the_note")).contains(value))) {
                JSONObject shown = ShopEndpoints.product(p);
                JSONObject b = new JSONObject(true);
                b.put("IUID", p.getString("IUID"));
                b.put("title", p.getString("name"));
                b.put("the_note", p.getString("the_note"));
                b.put("the_img", p.getString("small_img"));
                b.put("imgs", p.getJSONArray("imgs"));
                b.put("the_price", shown.getDouble("the_price"));
                b.put("click_num", p.getIntValue("click_num"));
                b.put("sale_num", p.getIntValue("sale_num"));
                out.add(b);
            }
            return out;
        }
        for (JSONObject i : store.table("home_stream")) {
            String type = i.getString("type");
            boolean wanted = type.equals("diary") || type.equals("community");
            if (!wanted || !(i.getString("title") + i.getString("note")).contains(value)) continue;
            JSONObject info = i.getJSONObject("info");
            JSONObject b = new JSONObject(true);
            b.put("IUID", i.getString("id"));
            b.put("title", i.getString("title"));
            b.put("the_note", i.getString("note"));
            b.put("the_img", i.getString("img"));
            b.put("imgs", i.getJSONArray("imgs"));
            b.put("the_man", info == null ? "" : info.getString("the_note"));
            b.put("createtime", info == null ? "" : info.getString("createtime"));
            b.put("the_price", info == null ? null : info.getDouble("moeny"));
            b.put("click_num", info == null ? 0 : info.getIntValue("click_num"));
            b.put("sale_num", info == null ? 0 : info.getIntValue("num"));
            out.add(b);
        }
        return out;
    }

    private static JSONObject group(String name, List<JSONObject> all, int page, int size) {
        JSONObject g = new JSONObject(true);
        g.put("name", name);
        g.put("url", "");
        g.put("data", pageOf(all, page, size));
        return g;
    }

    private static List<JSONObject> page(List<JSONObject> all, int page) {
        return pageOf(all, page, PAGE);
    }

    private static List<JSONObject> pageOf(List<JSONObject> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + size, all.size()));
    }

    /**
     * Stand-in for the face analysis service: a result computed from the photo's bytes (their mean
     * and spread), not a real analysis. Findings are TestResult JSON texts {value, confidence, text}.
     */
    static JSONObject skinResult(byte[] photo) {
        long sum = 0;
        for (byte b : photo) sum += b & 0xff;
        int mean = (int) (sum / photo.length);
        long spread = 0;
        for (byte b : photo) spread += Math.abs((b & 0xff) - mean);
        int var = (int) (spread / photo.length);
        JSONObject rec = new JSONObject(true);
        rec.put("score", 60 + mean * 40 / 255);
        rec.put("left_eyelids", finding(mean % 3, 0.9));
        rec.put("right_eyelids", finding((mean / 3) % 3, 0.9));
        rec.put("eye_pouch", finding(var > 60 ? 1 : 0, 0.8));
        rec.put("dark_circle", finding(mean < 100 ? 1 : 0, 0.8));
        rec.put("blackhead", finding(1, Math.min(var, 100) / 100.0));
        rec.put("skin_spot", finding(1, (255 - mean) / 255.0));
        rec.put("mole", finding(1, (var % 50) / 100.0));
        rec.put("acne", finding(1, (mean % 60) / 100.0));
        return rec;
    }

    private static String finding(int value, double confidence) {
        JSONObject f = new JSONObject(true);
        f.put("value", value);
        f.put("confidence", String.format(java.util.Locale.ROOT, "%.2f", confidence));
        f.put("text", "");
        return f.toJSONString();
    }
}
