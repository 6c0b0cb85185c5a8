// Replacement for the app's backend (a stand-in, not the real server): the community posts
// (CommunityRepository, ImageFileRepository). Tables: community_labels (topic labels / special areas,
// "btn" 1 for the two featured ones), community_posts (title, note, labels, sections, audit_flag:
// 0 waiting, 1 passed, 2 refused; recommend 1 for the featured list), community_comments,
// community_zans (likes), community_categories (the home page's disease tiles). Public lists show
// passed posts only; a new post waits for the audit and shows in its author's own list.
// Follows are the table "favs" (/user/addFav).
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class CommunityEndpoints {
    private CommunityEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // GET: the community tab, CommunityDto {count, data {btn, label, recommend, video}}.
        s.route("/api/q1/diary/diary-index-dto", r -> {
            JSONObject user = r.user();
            JSONObject d = new JSONObject(true);
            d.put("btn", store.where("community_labels", l -> l.getIntValue("btn") == 1).stream()
                    .map(l -> button(s, store, l)).collect(Collectors.toList()));
            d.put("label", labels(s, store));
            d.put("recommend", cards(s, store, user, passed(store, p -> p.getIntValue("recommend") == 1), false));
            d.put("video", VideoEndpoints.cards(s, store.table("videos").stream().limit(4).collect(Collectors.toList())));
            JSONObject o = new JSONObject(true);
            o.put("count", passed(store, p -> true).size());
            o.put("data", d);
            return ok(o);
        });

        // GET: the case library and the labels a post can carry, CaseStudyDto {count, num, data: labels}.
        s.route("/api/q1/diary/diary-label-dto", r -> ok(caseStudy(s, store)));
        s.route("/api/q1/diary/add-diary-label-dto", r -> ok(caseStudy(s, store)));

        // GET lableid, userid, type (0 newest, 1 most read), pageNo, pageSize, user_flag (1: my own posts
        // in every audit state): SpecialAreaDto {info: the label, data: cards}.
        s.route("/api/q1/diary/get-diary-dto", r -> {
            JSONObject user = r.user();
            String lableid = r.param("lableid");
            String userid = r.param("userid");
            boolean mine = r.intParam("user_flag", 0) == 1;
            List<JSONObject> rows;
            if (mine) {
                String me = r.requireUser().getString("iuid");
                rows = store.where("community_posts", p -> me.equals(p.getString("userid")));
            } else {
                rows = passed(store, p -> (lableid.isEmpty() ? !userid.isEmpty() || p.getIntValue("recommend") == 1
                        : p.getJSONArray("labels").contains(lableid))
                        && (userid.isEmpty() || userid.equals(p.getString("userid")) || userid.equals(p.getString("doctorid"))));
            }
            Comparator<JSONObject> newest = Comparator.comparing(p -> p.getString("createtime"));
            rows.sort(r.intParam("type", 0) == 1 ? Comparator.comparingInt((JSONObject p) -> p.getIntValue("click_num")).reversed()
                    : newest.reversed());
            int size = Math.max(1, r.intParam("pageSize", 10));
            int from = (Math.max(1, r.intParam("pageNo", 1)) - 1) * size;
            rows = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
            JSONObject o = new JSONObject(true);
            JSONObject label = lableid.isEmpty() ? null : store.find("community_labels", "Id", lableid);
            o.put("info", label == null ? null : label(s, store, label));
            o.put("data", cards(s, store, user, rows, mine));
            return ok(o);
        });

        // GET: one post, CaseDetailDto; reading it counts a view. A post waiting for the audit is its author's only.
        s.route("/api/q1/diary/get-diary-info-dto/*", r -> {
            JSONObject user = r.user();
            JSONObject p = post(store, r.tail);
            if (p.getIntValue("audit_flag") != 1 && (user == null || !user.getString("iuid").equals(p.getString("userid")))) {
                throw new Request.Fail(-1, "帖子审核中");
            }
            p.put("click_num", p.getIntValue("click_num") + 1);
            JSONObject o = new JSONObject(true);
            fill(s, store, user, p, o);
            String lid = p.getJSONArray("labels").isEmpty() ? null : p.getJSONArray("labels").getString(0);
            JSONObject label = lid == null ? null : store.find("community_labels", "Id", lid);
            o.put("labelid", lid);
            o.put("labelname", label == null ? null : label.getString("name"));
            o.put("labelavatar", label == null ? null : s.absolute(label.getString("avatar")));
            JSONObject counted = label == null ? new JSONObject() : label(s, store, label);
            o.put("label_article_count", counted.getIntValue("article_count"));
            o.put("label_click_num", counted.getIntValue("click_num"));
            String author = p.getString("doctorid") != null ? p.getString("doctorid") : p.getString("userid");
            o.put("isFav", user != null && store.where("favs", f -> user.getString("iuid").equals(f.getString("userid"))
                    && author.equals(f.getString("id"))).size() > 0);
            o.put("isSelf", user != null && user.getString("iuid").equals(p.getString("userid")));
            JSONArray sections = new JSONArray();
            p.getJSONArray("sections").stream().map(x -> (JSONObject) x)
                    .sorted(Comparator.comparingInt(x -> x.getIntValue("the_sort"))).forEach(sections::add);
            o.put("diary_sections", sections);
            List<JSONObject> comments = store.where("community_comments", c -> p.getString("Id").equals(c.getString("diaryid")));
            o.put("diary_comments", comments.stream().filter(c -> c.getString("parent_commentid").isEmpty())
                    .map(c -> {
                        JSONObject top = comment(s, store, c);
                        top.put("child", comments.stream().filter(x -> c.getString("Id").equals(x.getString("parent_commentid")))
                                .map(x -> comment(s, store, x)).collect(Collectors.toList()));
                        return top;
                    }).collect(Collectors.toList()));
            return ok(o);
        });

        // GET {id}/add-zan-diary, {id}/delete-zan-diary (like, unlike), {id}/delete-diary (the author's own).
        s.route("/api/q1/diary/*", r -> {
            JSONObject user = r.requireUser();
            String[] parts = r.tail.split("/");
            if (parts.length != 2) throw new Request.Fail(-1, "no endpoint /" + r.path);
            JSONObject p = post(store, parts[0]);
            String me = user.getString("iuid");
            List<JSONObject> mine = store.where("community_zans", z -> p.getString("Id").equals(z.getString("diaryid"))
                    && me.equals(z.getString("userid")));
            switch (parts[1]) {
                case "add-zan-diary":
                    if (mine.isEmpty()) {
                        JSONObject z = new JSONObject(true);
                        z.put("diaryid", p.getString("Id"));
                        z.put("userid", me);
                        store.table("community_zans").add(z);
                    }
                    return ok(null);
                case "delete-zan-diary":
                    store.table("community_zans").removeAll(mine);
                    return ok(null);
                case "delete-diary":
                    if (!me.equals(p.getString("userid"))) throw new Request.Fail(-1, "只能删除自己的帖子");
                    store.table("community_posts").remove(p);
                    store.table("community_comments").removeIf(c -> p.getString("Id").equals(c.getString("diaryid")));
                    store.table("community_zans").removeIf(z -> p.getString("Id").equals(z.getString("diaryid")));
                    return ok(null);
                default:
                    throw new Request.Fail(-1, "no endpoint /" + r.path);
            }
        });

        // JSON AddCommentInfo {diaryid, parent_commentid, txt}: the new comment as CommentInfo.
        s.route("/api/q1/diary/add-comment", r -> {
            JSONObject user = r.requireUser();
            JSONObject p = post(store, r.param("diaryid"));
            String txt = r.param("txt").trim();
            if (txt.isEmpty()) throw new Request.Fail(-1, "请输入评论内容");
            String parent = r.param("parent_commentid");
            if (!parent.isEmpty() && store.find("community_comments", "Id", parent) == null) throw new Request.Fail(-1, "评论不存在");
            JSONObject c = new JSONObject(true);
            c.put("Id", store.newId("cm"));
            c.put("diaryid", p.getString("Id"));
            c.put("parent_commentid", parent);
            c.put("userid", user.getString("iuid"));
            c.put("the_note", txt);
            c.put("createtime", Store.now());
            store.table("community_comments").add(c);
            return ok(comment(s, store, c));
        });

        // JSON ReleasePostBean {labels [{labelid, labelname}], diarySection [...], title, the_note}: a new
        // post by the user, waiting for the audit.
        s.route("/api/q1/diary/add-diary", r -> {
            JSONObject user = r.requireUser();
            JSONObject bean = r.json instanceof JSONObject ? (JSONObject) r.json : new JSONObject();
            String title = bean.getString("title") == null ? "" : bean.getString("title").trim();
            if (title.isEmpty()) throw new Request.Fail(-1, "请输入帖子标题");
            JSONArray labels = new JSONArray();
            for (Object l : bean.getJSONArray("labels") == null ? new JSONArray() : bean.getJSONArray("labels")) {
                String id = ((JSONObject) l).getString("labelid");
                if (store.find("community_labels", "Id", id) != null) labels.add(id);
            }
            if (labels.isEmpty()) throw new Request.Fail(-1, "请选择帖子标签");
            JSONArray sections = new JSONArray();
            for (Object x : bean.getJSONArray("diarySection") == null ? new JSONArray() : bean.getJSONArray("diarySection")) {
                JSONObject in = (JSONObject) x;
                JSONObject sec = new JSONObject(true);
                sec.put("Id", store.newId("sec"));
                for (String k : new String[] {"title", "the_note", "maohao_flag", "the_sort"}) sec.put(k, in.get(k));
                sec.put("the_imgs", in.getJSONArray("the_imgs") == null ? new JSONArray() : in.getJSONArray("the_imgs"));
                sections.add(sec);
            }
            JSONObject doctor = store.find("doctors", "userid", user.getString("iuid"));
            JSONObject p = new JSONObject(true);
            p.put("Id", store.newId("dy"));
            p.put("userid", user.getString("iuid"));
            p.put("doctorid", doctor == null ? null : doctor.getString("id"));
            p.put("title", title);
            p.put("the_note", bean.getString("the_note"));
            p.put("big_class", doctor == null ? "亲身经历" : "专家分享");
            p.put("labels", labels);
            p.put("sections", sections);
            p.put("click_num", 0);
            p.put("recommend", 0);
            p.put("audit_flag", 0);
            p.put("audit_note", null);
            p.put("createtime", Store.now());
            store.table("community_posts").add(p);
            return ok(null);
        });

        // GET: a disease tile of the home page, CommunityBean {diseaseClass, doc, diary, video}.
        s.route("/api/qu1/user-index/*", r -> {
            JSONObject user = r.user();
            String id = r.tail.split("/")[0];
            JSONObject c = store.find("community_categories", "Id", id);
            if (c == null || !r.tail.endsWith("/get-disease_class")) throw new Request.Fail(-1, "分类不存在");
            String name = c.getString("name");
            JSONObject o = new JSONObject(true);
            JSONObject dc = new JSONObject(true);
            dc.put("name", name);
            dc.put("the_note", c.getString("the_note"));
            dc.put("big_img", s.absolute(c.getString("big_img")));
            dc.put("lableid", c.getString("lableid"));
            o.put("diseaseClass", dc);
            o.put("doc", store.where("doctors", d -> String.valueOf(d.getString("the_spec")).contains(name)).stream().map(d -> {
                JSONObject x = new JSONObject(true);
                for (String k : new String[] {"id", "name", "hospital", "the_spec", "the_level"}) x.put(k, d.get(k));
                x.put("head_img", s.absolute(d.getString("head_img")));
                return x;
            }).collect(Collectors.toList()));
            o.put("diary", cards(s, store, user, passed(store, p -> p.getJSONArray("labels").contains(c.getString("lableid"))), false));
            o.put("video", VideoEndpoints.cards(s, store.where("videos", v -> String.valueOf(v.getString("title")).contains(name))));
            return ok(o);
        });

        // multipart "file" to /api/img/file/{type}: the image's path.
        s.route("/api/img/file/*", r -> {
            r.requireUser();
            if (r.files.isEmpty()) throw new Request.Fail(-1, "请选择图片");
            return ok(r.files.values().iterator().next());
        });
    }

    private static JSONObject post(Store store, String id) {
        JSONObject p = store.find("community_posts", "Id", id);
        if (p == null) throw new Request.Fail(-1, "帖子不存在");
        return p;
    }

    /** The doctor's posts that passed the audit, newest first, as cards (the doctor page's articles tab). */
    static List<JSONObject> ofDoctor(ReplacementServer s, JSONObject viewer, String doctorId) {
        List<JSONObject> posts = passed(s.store, p -> doctorId.equals(p.getString("doctorid")));
        posts.sort(Comparator.comparing((JSONObject p) -> p.getString("createtime")).reversed());
        return cards(s, s.store, viewer, posts, false);
    }

    /** The posts that passed the audit and pass the test. */
    private static List<JSONObject> passed(Store store, java.util.function.Predicate<JSONObject> test) {
        return store.where("community_posts", p -> p.getIntValue("audit_flag") == 1 && test.test(p));
    }

    private static JSONObject caseStudy(ReplacementServer s, Store store) {
        List<JSONObject> all = passed(store, p -> true);
        JSONObject o = new JSONObject(true);
        o.put("count", all.size());
        o.put("num", all.stream().mapToInt(p -> p.getIntValue("click_num")).sum());
        o.put("data", labels(s, store));
        return o;
    }

    private static List<JSONObject> labels(ReplacementServer s, Store store) {
        return store.table("community_labels").stream().map(l -> label(s, store, l)).collect(Collectors.toList());
    }

    /** A label as CommunityLabelInfo / SpecialAreaInfo: its passed posts' count, views and first images. */
    private static JSONObject label(ReplacementServer s, Store store, JSONObject l) {
        List<JSONObject> posts = passed(store, p -> p.getJSONArray("labels").contains(l.getString("Id")));
        JSONObject o = new JSONObject(true);
        o.put("Id", l.getString("Id"));
        o.put("name", l.getString("name"));
        o.put("title", l.getString("title"));
        o.put("avatar", s.absolute(l.getString("avatar")));
        o.put("article_count", posts.size());
        o.put("click_num", posts.stream().mapToInt(p -> p.getIntValue("click_num")).sum());
        o.put("the_imgs", posts.stream().flatMap(p -> images(s, p).stream()).limit(3).collect(Collectors.toList()));
        return o;
    }

    private static JSONObject button(ReplacementServer s, Store store, JSONObject l) {
        JSONObject o = new JSONObject(true);
        o.put("Id", l.getString("Id"));
        o.put("title", l.getString("name"));
        o.put("the_note", l.getString("title"));
        o.put("the_img", s.absolute(l.getString("avatar")));
        o.put("count", label(s, store, l).getIntValue("article_count") + "篇");
        return o;
    }

    private static List<String> images(ReplacementServer s, JSONObject p) {
        List<String> out = new ArrayList<>();
        for (Object x : p.getJSONArray("sections")) {
            JSONArray imgs = ((JSONObject) x).getJSONArray("the_imgs");
            if (imgs != null) for (Object i : imgs) out.add(s.absolute(String.valueOf(i)));
        }
        return out;
    }

    /** The fields a card and the details share: author, counts, the viewer's like. */
    private static void fill(ReplacementServer s, Store store, JSONObject viewer, JSONObject p, JSONObject o) {
        JSONObject author = store.user(p.getString("userid"));
        JSONObject doctor = p.getString("doctorid") == null ? null : store.find("doctors", "id", p.getString("doctorid"));
        String id = p.getString("Id");
        o.put("Id", id);
        o.put("title", p.getString("title"));
        o.put("big_class", p.getString("big_class"));
        o.put("doctorid", p.getString("doctorid"));
        o.put("userId", p.getString("userid"));
        o.put("the_man", doctor != null ? doctor.getString("name") : author == null ? "" : author.getString("name"));
        o.put("the_niceIMG", s.absolute(doctor != null ? doctor.getString("head_img") : author == null ? "" : author.getString("the_img")));
        o.put("hospital", doctor == null ? null : doctor.getString("hospital"));
        o.put("the_level", doctor == null ? null : doctor.getString("the_level"));
        o.put("click_num", p.getIntValue("click_num"));
        o.put("comment_num", store.where("community_comments", c -> id.equals(c.getString("diaryid"))).size());
        List<JSONObject> zans = store.where("community_zans", z -> id.equals(z.getString("diaryid")));
        o.put("good_num", zans.size());
        o.put("dz_flag", viewer != null && zans.stream().anyMatch(z -> viewer.getString("iuid").equals(z.getString("userid"))) ? 1 : 0);
    }

    /** Posts as CommunityRecommendInfo cards; audit_flag and its note only on the author's own list. */
    private static List<JSONObject> cards(ReplacementServer s, Store store, JSONObject viewer, List<JSONObject> posts, boolean mine) {
        return posts.stream().map(p -> {
            JSONObject o = new JSONObject(true);
            fill(s, store, viewer, p, o);
            o.put("iuid", p.getString("Id"));
            o.put("the_note", p.getString("the_note"));
            o.put("createtime", p.getString("createtime"));
            o.put("the_imgs", images(s, p).stream().limit(3).collect(Collectors.toList()));
            o.put("audit_flag", mine ? p.getInteger("audit_flag") : null);
            o.put("audit_note", mine ? p.getString("audit_note") : null);
            return o;
        }).collect(Collectors.toList());
    }

    /** A comment as CommentInfo. */
    private static JSONObject comment(ReplacementServer s, Store store, JSONObject c) {
        JSONObject u = store.user(c.getString("userid"));
        JSONObject o = new JSONObject(true);
        o.put("Id", c.getString("Id"));
        o.put("parent_commentid", c.getString("parent_commentid"));
        o.put("the_note", c.getString("the_note"));
        o.put("content", c.getString("the_note"));
        o.put("createtime", c.getString("createtime"));
        o.put("username", u == null ? "" : u.getString("name"));
        o.put("userimg", s.absolute(u == null ? "" : u.getString("the_img")));
        return o;
    }
}
