// Replacement for the app's backend (a stand-in, not the real server): short videos (VideoRepository): the
// video area's tabs (newest, most liked), the player's list starting at one video, likes, comments and
// replies, the videos of a tag. Favourites of a video (type 视频) and follows of its doctor (type 医生) go
// through /user/addFav and /user/deleteFav (ShopEndpoints, table favs).
// Tables: videos {id, title, info, img, img_width, img_height, src, doctorid, tags[], goods[] (product IUIDs),
// create_time}, video_zans {videoid, userid}, video_comments {id, videoid, userid, parent_commentid ("-1"
// for a comment on the video), content, createtime}. The files of stubs/server/media/ (the videos and their
// covers) are served under video/.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class VideoEndpoints {
    private static final int PAGE = 10;

    private VideoEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;
        store.serveFolder("media", "video/");

        // GET type (the tab: 0 newest, 1 most liked), pageNo, pageSize: the video area's list, as VideoInfo.
        s.route("/api/q1/diary/diary-vod", r -> {
            List<JSONObject> all = newest(store.table("videos"));
            if (r.intParam("type", 0) == 1) all.sort(Comparator.comparingInt((JSONObject v) -> zans(store, v)).reversed());
            return ok(cards(s, page(all, r.intParam("pageNo", 1), r.intParam("pageSize", PAGE))));
        });

        // GET search, type (all), page, tag: the videos whose title holds search and that carry the tag, newest first.
        s.route("/api/v1/Videos/findListUserApp", r -> {
            String tag = "null".equals(r.param("tag")) ? "" : r.param("tag");
            List<JSONObject> all = newest(store.where("videos", v -> v.getString("title").contains(r.param("search"))
                    && (tag.isEmpty() || v.getJSONArray("tags").contains(tag))));
            return ok(cards(s, page(all, r.intParam("page", 1), PAGE)));
        });

        // GET id, page: the player's list, the chosen video first and then the others, newest first, as
        // VideoDetailInfo with the user's like, favourite and follow.
        s.route("/api/v1/Videos/getMore", r -> {
            JSONObject first = video(store, r.param("id"));
            JSONObject user = r.user();
            List<JSONObject> all = newest(store.where("videos", v -> v != first));
            all.add(0, first);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : page(all, r.intParam("page", 1), PAGE)) {
                JSONObject doctor = store.find("doctors", "id", v.getString("doctorid"));
                JSONObject d = new JSONObject(true);
                d.put("id", v.getString("id"));
                d.put("video_src", s.absolute(v.getString("src")));
                d.put("video_img", s.absolute(v.getString("img")));
                d.put("video_info", v.getString("info"));
                d.put("user_name", doctor == null ? "" : doctor.getString("name"));
                d.put("user_img", doctor == null ? "" : s.absolute(doctor.getString("head_img")));
                d.put("doctorid", v.getString("doctorid"));
                d.put("isFollow", kept(store, user, "医生", v.getString("doctorid")) ? 1 : 0);
                d.put("isZan", user != null && zan(store, user, v.getString("id")) != null ? 1 : 0);
                d.put("zan", zans(store, v));
                d.put("comment_num", store.where("video_comments", c -> c.getString("videoid").equals(v.getString("id"))).size());
                d.put("is_fav_video", kept(store, user, "视频", v.getString("id")) ? 1 : 0);
                d.put("tagList", v.getJSONArray("tags"));
                JSONArray goods = new JSONArray();
                for (Object id : v.getJSONArray("goods")) {
                    JSONObject p = store.find("products", "IUID", id);
                    if (p == null) continue;
                    JSONObject g = new JSONObject(true);
                    g.put("id", p.getString("IUID"));
                    g.put("name", p.getString("name"));
                    goods.add(g);
                }
                d.put("goods", goods);
                out.add(d);
            }
            return ok(out);
        });

        s.route("/api/v1/Videos/addZan", r -> {
            JSONObject user = r.requireUser();
            JSONObject v = video(store, r.param("id"));
            if (zan(store, user, v.getString("id")) == null) {
                JSONObject z = new JSONObject(true);
                z.put("videoid", v.getString("id"));
                z.put("userid", user.getString("iuid"));
                store.table("video_zans").add(z);
            }
            return ok(zans(store, v));
        });
        s.route("/api/v1/Videos/deleteZan", r -> {
            JSONObject user = r.requireUser();
            JSONObject v = video(store, r.param("id"));
            store.table("video_zans").remove(zan(store, user, v.getString("id")));
            return ok(zans(store, v));
        });

        // GET id, page: the comments on the video, newest first, each with its replies (oldest first);
        // count is the number of comments and replies.
        s.route("/api/v1/Videos/getComment", r -> {
            JSONObject v = video(store, r.param("id"));
            List<JSONObject> all = store.where("video_comments", c -> c.getString("videoid").equals(v.getString("id")));
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject c : all) if ("-1".equals(c.getString("parent_commentid"))) top.add(0, c);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : page(top, r.intParam("page", 1), PAGE)) {
                JSONObject o = comment(store, c);
                JSONArray child = new JSONArray();
                for (JSONObject reply : all) if (c.getString("id").equals(reply.getString("parent_commentid"))) child.add(comment(store, reply));
                o.put("child", child);
                o.put("child_num", child.size());
                out.add(o);
            }
            JSONObject answer = ok(out);
            answer.put("count", all.size());
            return answer;
        });

        // POST JSON AddVideoCommentInfo {parent_commentid ("" for a comment on the video), txt, videoid}.
        s.route("/api/v1/Videos/addComment", r -> {
            JSONObject user = r.requireUser();
            JSONObject v = video(store, r.param("videoid"));
            String text = r.param("txt").trim();
            if (text.isEmpty()) throw new Request.Fail(-1, "请输入评论内容");
            String parent = r.param("parent_commentid").isEmpty() ? "-1" : r.param("parent_commentid");
            if (!"-1".equals(parent) && store.find("video_comments", "id", parent) == null) throw new Request.Fail(-1, "评论不存在");
            JSONObject c = new JSONObject(true);
            c.put("id", store.newId("vc"));
            c.put("videoid", v.getString("id"));
            c.put("userid", user.getString("iuid"));
            c.put("parent_commentid", parent);
            c.put("content", text);
            c.put("createtime", Store.now());
            store.table("video_comments").add(c);
            JSONObject o = comment(store, c);
            o.put("child", new JSONArray());
            return ok(o);
        });
    }

    /** The doctor's videos, newest first, as VideoInfo (the doctor page's video tab). */
    static List<JSONObject> ofDoctor(ReplacementServer s, String doctorId) {
        return cards(s, newest(s.store.where("videos", v -> doctorId.equals(v.getString("doctorid")))));
    }

    private static JSONObject video(Store store, String id) {
        JSONObject v = store.find("videos", "id", id);
        if (v == null) throw new Request.Fail(-1, "视频不存在");
        return v;
    }

    private static List<JSONObject> newest(List<JSONObject> videos) {
        List<JSONObject> all = new ArrayList<>(videos);
        all.sort(Comparator.comparing((JSONObject v) -> v.getString("create_time")).reversed());
        return all;
    }

    private static List<JSONObject> page(List<JSONObject> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + size, all.size()));
    }

    /** VideoInfo: a video in a list, with its author (the doctor) and like count. */
    static List<JSONObject> cards(ReplacementServer s, List<JSONObject> videos) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : videos) {
            JSONObject doctor = s.store.find("doctors", "id", v.getString("doctorid"));
            JSONObject o = new JSONObject(true);
            o.put("id", v.getString("id"));
            o.put("title", v.getString("title"));
            o.put("img", s.absolute(v.getString("img")));
            o.put("img_width", v.getIntValue("img_width"));
            o.put("img_height", v.getIntValue("img_height"));
            o.put("user_img", doctor == null ? "" : s.absolute(doctor.getString("head_img")));
            o.put("user_name", doctor == null ? "" : doctor.getString("name"));
            o.put("zan", zans(s.store, v));
            o.put("state", 0);
            o.put("state_name", "");
            out.add(o);
        }
        return out;
    }

    private static JSONObject comment(Store store, JSONObject c) {
        JSONObject author = store.user(c.getString("userid"));
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("id"));
        o.put("parent_commentid", c.getString("parent_commentid"));
        o.put("content", c.getString("content"));
        o.put("createtime", c.getString("createtime"));
        o.put("user_name", author == null ? "" : author.getString("name"));
        o.put("user_img", author == null ? "" : author.getString("the_img"));
        return o;
    }

    private static int zans(Store store, JSONObject v) {
        return store.where("video_zans", z -> z.getString("videoid").equals(v.getString("id"))).size();
    }

    private static JSONObject zan(Store store, JSONObject user, String videoId) {
        for (JSONObject z : store.table("video_zans")) {
            if (z.getString("videoid").equals(videoId) && z.getString("userid").equals(user.getString("iuid"))) return z;
        }
        return null;
    }

    /** Whether the user keeps (favourite or follow, as /user/addFav stores it) the thing of that type. */
    private static boolean kept(Store store, JSONObject user, String type, String id) {
        return user != null && !store.where("favs", f -> user.getString("iuid").equals(f.getString("userid"))
                && type.equals(f.getString("type")) && id.equals(f.getString("id"))).isEmpty();
    }
}
