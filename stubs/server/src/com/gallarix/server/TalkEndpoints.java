// Replacement for the app's backend (a stand-in, not the real server): treatment diaries (TalkRepository.mineDiary,
// addDiary, addDiaryzan, addDiaryComment, addDiaryCommentzan; DiaryRepository; IndexRepository.findProject1/2,
// hosptialAll, doctorAll), discussion topics (TalkRepository BBS calls) and Q&A (QuestionRepository).
// Tables: diaries (one note each; a user's notes of one user_classify make one diary), diary_imgs, diary_comments,
// project_bigclasses, project_classes, bbs (type 0 topics, type 2 questions), bbs_answers. The files of
// stubs/server/uploads/ (the seed's diary photos, plain placeholders) are served under uploads/.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.envelope;
import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class TalkEndpoints {
    private TalkEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;
        store.serveFolder("uploads", "uploads/");

        // POST: the big project classes (Project {big_class, bigclass_id}).
        s.route("/Index/finProject_bigclass", r -> ok(store.table("project_bigclasses")));

        // POST type (a bigclass_id): its classes {the_class, IUID, childs [{IUID, name}]}.
        s.route("/index/finProject_theclass", r -> ok(store.where("project_classes",
                c -> c.getString("bigclass_id").equals(r.param("type")))));

        // POST: every hospital as NotesHospial {name, value}.
        s.route("/index/getSettledinByAll", r -> ok(store.table("hospitals").stream().map(h -> {
            JSONObject o = new JSONObject(true);
            o.put("name", h.getString("company"));
            o.put("value", h.getString("IUID"));
            return o;
        }).collect(Collectors.toList())));

        // POST: every doctor as NotesDoctor {id, name}.
        s.route("/index/getDoctorByAll", r -> ok(store.table("doctors").stream().map(d -> {
            JSONObject o = new JSONObject(true);
            o.put("id", d.getString("id"));
            o.put("name", d.getString("name"));
            return o;
        }).collect(Collectors.toList())));

        // POST param = AddNotes JSON, imgs = [{id, name}]: a new note of the logged-in user's diary.
        s.route("/TalkMine/addDiary", r -> {
            JSONObject user = r.requireUser();
            JSONObject p = JSON.parseObject(r.param("param"));
            if (p == null || blank(p.getString("title"))) throw new Request.Fail(-1, "请输入标题");
            if (blank(p.getString("user_classify"))) throw new Request.Fail(-1, "请输入分类");
            if (blank(p.getString("title_note"))) throw new Request.Fail(-1, "请输入今日变化");
            JSONArray imgs = JSON.parseArray(r.param("imgs"));
            if (imgs == null || imgs.isEmpty()) throw new Request.Fail(-1, "请选择上传图片");
            JSONObject d = new JSONObject(true);
            d.put("IUID", store.newId("diary"));
            d.put("userid", user.getString("iuid"));
            for (String k : new String[] {"title", "user_classify", "title_note", "hospitalid", "productid", "projectid", "doctorid"}) {
                d.put(k, p.getString(k) == null ? "" : p.getString(k));
            }
            d.put("private_flag", p.getIntValue("private_flag"));
            d.put("good_num", 0);
            d.put("click_num", 0);
            d.put("createtime", Store.now());
            store.table("diaries").add(d);
            saveImgs(store, d, imgs);
            return ok(d.getString("IUID"));
        });

        // POST: the logged-in user's diaries (Notes): one per user_classify, its newest note, the number of notes.
        s.route("/talkMine/getMineDiary", r -> {
            JSONObject user = r.requireUser();
            Map<String, List<JSONObject>> books = new LinkedHashMap<>();
            for (JSONObject d : newest(store.where("diaries", d -> d.getString("userid").equals(user.getString("iuid"))))) {
                books.computeIfAbsent(d.getString("user_classify"), k -> new ArrayList<>()).add(d);
            }
            List<JSONObject> out = new ArrayList<>();
            for (List<JSONObject> notes : books.values()) {
                JSONObject d = notes.get(0);
                JSONObject o = card(s, store, d);
                o.put("count", notes.size());
                o.put("doctor_name", doctorName(store, d));
                o.put("imgs", JSON.toJSONString(imgs(s, store, d)));
                out.add(o);
            }
            return ok(out);
        });

        // POST type: public notes (Diary): 1 most liked, 0 newest, else a big project class (bigclass_id).
        s.route("/Diary/findDiaryByType", r -> {
            int type = r.intParam("type", 0);
            List<JSONObject> rows = newest(store.where("diaries", d -> d.getIntValue("private_flag") == 0
                    && (type <= 1 || r.param("type").equals(bigClassOf(store, d)))));
            if (type == 1) rows.sort(Comparator.comparingInt((JSONObject d) -> -d.getIntValue("good_num")));
            return ok(rows.stream().map(d -> card(s, store, d)).collect(Collectors.toList()));
        });

        // POST Userid, clas: one user's diary {result: its notes (Diary, with imgs)}; others see its public notes only.
        s.route("/Diary/getDiaryIndexByUser", r -> {
            JSONObject viewer = r.user();
            String uid = r.param("Userid");
            boolean own = viewer != null && viewer.getString("iuid").equals(uid);
            List<JSONObject> notes = newest(store.where("diaries", d -> d.getString("userid").equals(uid)
                    && d.getString("user_classify").equals(r.param("clas")) && (own || d.getIntValue("private_flag") == 0)));
            JSONObject o = new JSONObject(true);
            o.put("result", notes.stream().map(d -> {
                JSONObject c = card(s, store, d);
                c.put("imgs", imgs(s, store, d));
                return c;
            }).collect(Collectors.toList()));
            return ok(o);
        });

        // POST IUID, isBefore: the photos of that diary's first (isBefore 1) or latest day [{time, imgs}].
        s.route("/Diary/getDiaryIndexIMGByUser", r -> {
            JSONObject d = store.find("diaries", "IUID", r.param("IUID"));
            if (d == null) throw new Request.Fail(-1, "笔记不存在");
            List<JSONObject> notes = newest(store.where("diaries", n -> n.getString("userid").equals(d.getString("userid"))
                    && n.getString("user_classify").equals(d.getString("user_classify"))));
            JSONObject n = "1".equals(r.param("isBefore")) ? notes.get(notes.size() - 1) : notes.get(0);
            JSONObject o = new JSONObject(true);
            o.put("time", n.getString("createtime").substring(0, 10));
            o.put("imgs", store.where("diary_imgs", i -> i.getString("diaryid").equals(n.getString("IUID"))).stream()
                    .map(i -> i.getString("the_img")).collect(Collectors.toList()));
            JSONArray out = new JSONArray();
            out.add(o);
            return ok(out);
        });

        // POST IUID: one note with its photos, comments and the viewer's like/favourite/follow flags; counts a view.
        // auth_flag is set when the viewer is not its author (the menu then only shares).
        s.route("/Diary/getDiaryByIUID", r -> {
            JSONObject viewer = r.user();
            JSONObject d = store.find("diaries", "IUID", r.param("IUID"));
            if (d == null) throw new Request.Fail(-1, "笔记不存在");
            boolean own = viewer != null && viewer.getString("iuid").equals(d.getString("userid"));
            if (!own && d.getIntValue("private_flag") == 1) throw new Request.Fail(-1, "该笔记未公开");
            d.put("click_num", d.getIntValue("click_num") + 1);
            JSONObject o = card(s, store, d);
            o.put("the_note", d.getString("title_note"));
            o.put("imgs", JSON.toJSONString(imgs(s, store, d)));
            o.put("auth_flag", own ? null : "1");
            o.put("collection_flag", viewer != null && hasFav(store, viewer, "笔记", d.getString("IUID")) ? 1 : 0);
            o.put("focus_flag", viewer != null && (hasFav(store, viewer, "用户", d.getString("IUID"))
                    || hasFav(store, viewer, "用户", d.getString("userid"))) ? 1 : 0);
            List<JSONObject> all = store.where("diary_comments", c -> c.getString("diaryid").equals(d.getString("IUID")));
            JSONArray comments = new JSONArray();
            for (JSONObject c : all) {
                if (!"1".equals(c.getString("parent_commentid"))) continue;
                JSONObject co = comment(s, store, c);
                co.put("child", all.stream().filter(x -> c.getString("IUID").equals(x.getString("parent_commentid")))
                        .map(x -> comment(s, store, x)).collect(Collectors.toList()));
                comments.add(co);
            }
            o.put("comments", comments);
            return ok(o);
        });

        // POST param = NoteEditParam JSON {IUID, title, the_note, private_flag}, imgs = [{id, name}]: the author edits a note.
        s.route("/TalkMine/updateDiary", r -> {
            JSONObject user = r.requireUser();
            JSONObject p = JSON.parseObject(r.param("param"));
            JSONObject d = own(store, user, p == null ? "" : p.getString("IUID"));
            if (blank(p.getString("the_note"))) throw new Request.Fail(-1, "请输入今日变化");
            JSONArray imgs = JSON.parseArray(r.param("imgs"));
            if (imgs == null || imgs.isEmpty()) throw new Request.Fail(-1, "请选择上传图片");
            d.put("title", p.getString("title"));
            d.put("title_note", p.getString("the_note"));
            d.put("private_flag", p.getIntValue("private_flag"));
            store.table("diary_imgs").removeIf(i -> i.getString("diaryid").equals(d.getString("IUID")));
            saveImgs(store, d, imgs);
            return envelope(1, null, "修改成功");
        });

        // POST IUID: the author deletes a note with its photos and comments.
        s.route("/talkMine/deleteDiary", r -> {
            JSONObject d = own(store, r.requireUser(), r.param("IUID"));
            store.table("diaries").remove(d);
            store.table("diary_imgs").removeIf(i -> i.getString("diaryid").equals(d.getString("IUID")));
            store.table("diary_comments").removeIf(c -> c.getString("diaryid").equals(d.getString("IUID")));
            return envelope(1, null, "删除成功");
        });

        // POST IUID: likes a note / a comment.
        s.route("/TalkMine/addDiaryzan", r -> like(store, r, "diaries"));
        s.route("/TalkMine/addDiaryCommentzan", r -> like(store, r, "diary_comments"));

        // POST param = Comments JSON {diaryid, the_note, parent_commentid ("1" for a comment on the note)}.
        s.route("/TalkMine/addDiaryComment", r -> {
            JSONObject user = r.requireUser();
            JSONObject p = JSON.parseObject(r.param("param"));
            if (p == null || blank(p.getString("the_note"))) throw new Request.Fail(-1, "请输入评论");
            if (store.find("diaries", "IUID", p.getString("diaryid")) == null) throw new Request.Fail(-1, "笔记不存在");
            JSONObject c = new JSONObject(true);
            c.put("IUID", store.newId("dc"));
            c.put("diaryid", p.getString("diaryid"));
            c.put("userid", user.getString("iuid"));
            c.put("parent_commentid", blank(p.getString("parent_commentid")) ? "1" : p.getString("parent_commentid"));
            c.put("the_note", p.getString("the_note"));
            c.put("good_num", 0);
            c.put("createtime", Store.now());
            store.table("diary_comments").add(c);
            return ok(c.getString("IUID"));
        });
        registerBbs(s);
    }

    /** Topics (/talk/...) and questions (/Question/...): one table bbs, question 0 or 1; answers in bbs_answers. */
    private static void registerBbs(ReplacementServer s) {
        Store store = s.store;
        for (int q = 0; q <= 1; q++) {
            final int question = q;
            String area = q == 0 ? "/talk/" : "/Question/";

            // POST type, pageNum, pageSize: 0 newest, 1 most viewed, 2 (topics) the ones the user follows.
            s.route(area + "finBbsByType", r -> {
                JSONObject user = r.user();
                int type = r.intParam("type", 0);
                List<JSONObject> rows = store.where("bbs", b -> b.getIntValue("question") == question
                        && (type != 2 || question == 1 || user != null && hasFav(store, user, "话题", b.getString("IUID"))));
                rows.sort(type == 1 ? Comparator.comparingInt((JSONObject b) -> -b.getIntValue("click_num"))
                        : (a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
                return ok(page(r, rows).stream().map(b -> bbs(store, b)).collect(Collectors.toList()));
            });

            // POST title, pageNum, pageSize: those whose title holds the words.
            s.route(area + "finBbsByTitle", r -> {
                if (blank(r.param("title"))) throw new Request.Fail(-1, "请输入搜索内容");
                List<JSONObject> rows = store.where("bbs", b -> b.getIntValue("question") == question
                        && b.getString("the_title").contains(r.param("title").trim()));
                return ok(page(r, rows).stream().map(b -> bbs(store, b)).collect(Collectors.toList()));
            });

            // POST pageNum, pageSize: the ones the logged-in user answered (Invitaion).
            s.route(area + "finBbsByUser", r -> {
                JSONObject user = r.requireUser();
                List<JSONObject> rows = store.where("bbs", b -> b.getIntValue("question") == question
                        && !store.where("bbs_answers", a -> a.getString("bbsid").equals(b.getString("IUID"))
                        && a.getString("userid").equals(user.getString("iuid"))).isEmpty());
                return ok(page(r, rows).stream().map(b -> bbs(store, b)).collect(Collectors.toList()));
            });
        }

        // POST IUID, type (0 newest answers, 1 most liked), pageNum, pageSize: a topic or question with a page of its
        // answers and its asker; msg and data2 "1" when the user follows it. Counts a view.
        ReplacementServer.Handler detail = r -> {
            JSONObject user = r.user();
            JSONObject b = store.find("bbs", "IUID", r.param("IUID"));
            if (b == null) throw new Request.Fail(-1, "话题不存在");
            b.put("click_num", b.getIntValue("click_num") + 1);
            List<JSONObject> answers = answers(store, b);
            if (r.intParam("type", 0) == 1) answers.sort(Comparator.comparingInt((JSONObject a) -> -a.getIntValue("good_num")));
            JSONObject o = bbs(store, b);
            JSONObject asker = store.user(b.getString("userid"));
            o.put("user_name", asker == null ? "" : asker.getString("name"));
            o.put("nice_img", asker == null ? "" : asker.getString("the_img"));
            o.put("answers", page(r, answers).stream().map(a -> {
                JSONObject x = JSON.parseObject(a.toJSONString());
                JSONObject u = store.user(a.getString("userid"));
                x.put("username", u == null ? "" : u.getString("name"));
                x.put("user_img", u == null ? "" : u.getString("the_img"));
                return x;
            }).collect(Collectors.toList()));
            JSONObject e = ok(o);
            String followed = user != null && hasFav(store, user, "话题", b.getString("IUID")) ? "1" : "0";
            e.put("msg", followed); // TalkViewModel.finBbsIuid hands on msg
            e.put("data2", followed); // QuestionViewModel.finBbsIuid hands on data2
            return e;
        };
        s.route("/Talk/finBbsByIUID", detail);
        s.route("/Question/finBbsByIUID", detail);

        // POST IUID: likes an answer.
        s.route("/TalkMine/addBBSzan", r -> like(store, r, "bbs_answers"));

        // POST multipart file (the_class): a picture for an answer; answers its served path.
        s.route("/TalkMine/fileName_fileApp", r -> {
            r.requireUser();
            String path = r.files.get("file");
            if (path == null) throw new Request.Fail(-1, "请选择图片");
            return ok(path);
        });

        // POST param = NewAnswer JSON {bbsid, the_note (URL-encoded; may hold an <img>)}: the user's answer.
        s.route("/TalkMine/addBbsAnswer", r -> {
            JSONObject user = r.requireUser();
            JSONObject p = JSON.parseObject(r.param("param"));
            String note = p == null || p.getString("the_note") == null ? "" : java.net.URLDecoder.decode(p.getString("the_note"), "UTF-8");
            if (blank(note)) throw new Request.Fail(-1, "请输入内容");
            JSONObject b = store.find("bbs", "IUID", p.getString("bbsid"));
            if (b == null) throw new Request.Fail(-1, "话题不存在");
            JSONObject a = new JSONObject(true);
            a.put("IUID", store.newId("ba"));
            a.put("bbsid", b.getString("IUID"));
            a.put("userid", user.getString("iuid"));
            a.put("the_note", note);
            a.put("good_num", 0);
            a.put("accept", 0);
            a.put("the_sort", answers(store, b).size() + 1);
            a.put("create_time", Store.now());
            store.table("bbs_answers").add(a);
            return ok(a.getString("IUID"));
        });
    }

    private static List<JSONObject> answers(Store store, JSONObject b) {
        List<JSONObject> rows = store.where("bbs_answers", a -> a.getString("bbsid").equals(b.getString("IUID")));
        rows.sort((x, y) -> y.getString("create_time").compareTo(x.getString("create_time")));
        return rows;
    }

    /** A topic or question as Bbs / Invitaion. */
    private static JSONObject bbs(Store store, JSONObject b) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"IUID", "the_title", "the_note", "the_img", "click_num", "create_time"}) o.put(k, b.get(k));
        o.put("answer_num", answers(store, b).size());
        o.put("bbs_answer_flag", 0);
        return o;
    }

    private static List<JSONObject> page(Request r, List<JSONObject> rows) {
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = Math.max(0, r.intParam("pageNum", 1) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static List<JSONObject> newest(List<JSONObject> rows) {
        rows.sort((a, b) -> b.getString("createtime").compareTo(a.getString("createtime")));
        return rows;
    }

    private static JSONObject own(Store store, JSONObject user, String iuid) {
        JSONObject d = store.find("diaries", "IUID", iuid);
        if (d == null) throw new Request.Fail(-1, "笔记不存在");
        if (!d.getString("userid").equals(user.getString("iuid"))) throw new Request.Fail(-1, "只能修改自己的笔记");
        return d;
    }

    private static JSONObject like(Store store, Request r, String table) {
        r.requireUser();
        JSONObject row = store.find(table, "IUID", r.param("IUID"));
        if (row == null) throw new Request.Fail(-1, "内容不存在");
        row.put("good_num", row.getIntValue("good_num") + 1);
        return ok(String.valueOf(row.getIntValue("good_num")));
    }

    private static boolean hasFav(Store store, JSONObject user, String type, String id) {
        return !store.where("favs", f -> user.getString("iuid").equals(f.getString("userid"))
                && type.equals(f.getString("type")) && id.equals(f.getString("id"))).isEmpty();
    }

    private static void saveImgs(Store store, JSONObject d, JSONArray imgs) {
        for (int i = 0; i < imgs.size(); i++) {
            JSONObject in = imgs.getJSONObject(i);
            JSONObject img = new JSONObject(true);
            img.put("IUID", store.newId("dimg"));
            img.put("diaryid", d.getString("IUID"));
            img.put("userid", d.getString("userid"));
            img.put("the_img", in.getString("name"));
            img.put("before_flag", 0);
            img.put("sort", in.getIntValue("id"));
            img.put("create_time", Store.now());
            store.table("diary_imgs").add(img);
        }
    }

    /** A note's photos (Img {IUID, diaryid, the_img, ...}) in their order. */
    private static List<JSONObject> imgs(ReplacementServer s, Store store, JSONObject d) {
        List<JSONObject> rows = store.where("diary_imgs", i -> i.getString("diaryid").equals(d.getString("IUID")));
        rows.sort(Comparator.comparingInt(i -> i.getIntValue("sort")));
        return rows.stream().map(i -> {
            JSONObject o = JSON.parseObject(i.toJSONString());
            o.put("the_img", i.getString("the_img"));
            return o;
        }).collect(Collectors.toList());
    }

    /** A note as Diary: its fields, first photo, author, comment count. */
    private static JSONObject card(ReplacementServer s, Store store, JSONObject d) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"IUID", "userid", "title", "title_note", "user_classify", "hospitalid", "productid",
                "projectid", "private_flag", "good_num", "click_num", "createtime"}) {
            o.put(k, d.get(k));
        }
        List<JSONObject> imgs = imgs(s, store, d);
        o.put("img", imgs.isEmpty() ? "" : imgs.get(0).getString("the_img"));
        JSONObject author = store.user(d.getString("userid"));
        o.put("the_man", author == null ? "" : author.getString("name"));
        o.put("the_niceIMG", author == null ? "" : author.getString("the_img"));
        o.put("comment_num", store.where("diary_comments", c -> c.getString("diaryid").equals(d.getString("IUID"))).size());
        o.put("big_class", bigClassOf(store, d));
        return o;
    }

    private static JSONObject comment(ReplacementServer s, Store store, JSONObject c) {
        JSONObject o = JSON.parseObject(c.toJSONString());
        JSONObject u = store.user(c.getString("userid"));
        o.put("username", u == null ? "" : u.getString("name"));
        o.put("userimg", u == null ? "" : u.getString("the_img"));
        return o;
    }

    /** The bigclass_id of the note's project ("" when it has none). */
    private static String bigClassOf(Store store, JSONObject d) {
        for (JSONObject c : store.table("project_classes")) {
            for (Object child : c.getJSONArray("childs")) {
                if (((JSONObject) child).getString("IUID").equals(d.getString("projectid"))) return c.getString("bigclass_id");
            }
        }
        return "";
    }

    private static String doctorName(Store store, JSONObject d) {
        JSONObject doc = store.find("doctors", "id", d.getString("doctorid"));
        return doc == null ? "" : doc.getString("name");
    }
}
