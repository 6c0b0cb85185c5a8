// Replacement for the app's backend (a stand-in, not the real server): the lists of what the user keeps
// (UserRepository.myCollect, finFav), read from the table "favs" that /user/addFav and /user/deleteFav
// write: favourites (products, topics, videos, diaries) and follows (doctors, users).
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class FavoriteEndpoints {
    private FavoriteEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // POST: the favourites, newest first, as Favorite {iuid, id, type, userid, createtime, info {IUID, the_img, title}};
        // the title and picture are the kept thing's own, looked up by its id (the buttons send only id and type).
        s.route("/user/finFavMyCollect", r -> {
            JSONObject user = r.requireUser();
            return ok(mine(store, user, null).stream().map(f -> {
                JSONObject info = new JSONObject(true);
                String[] shown = shown(store, f);
                info.put("IUID", f.getString("id"));
                info.put("the_img", s.absolute(shown == null ? f.getString("the_img") : shown[1]));
                info.put("title", shown == null ? f.getString("name") : shown[0]);
                info.put("comment_num", 0);
                return item(f, info);
            }).collect(Collectors.toList()));
        });

        // POST type (医生 or 用户): the follows, as Follow {iuid, id, type, name, the_img, createtime, info}; a
        // doctor's info is the doctor's card, a user's holds the user's note.
        s.route("/user/finFav", r -> {
            JSONObject user = r.requireUser();
            return ok(mine(store, user, r.param("type")).stream().map(f -> {
                JSONObject info = new JSONObject(true);
                JSONObject doctor = "医生".equals(f.getString("type")) ? store.find("doctors", "id", f.getString("id")) : null;
                info.put("IUID", f.getString("id"));
                info.put("name", doctor == null ? f.getString("name") : doctor.getString("name"));
                info.put("the_img", s.absolute(doctor == null ? f.getString("the_img") : doctor.getString("head_img")));
                if (doctor != null) {
                    for (String k : new String[] {"the_spec", "the_level", "hospital", "the_star"}) info.put(k, doctor.get(k));
                    JSONArray asks = new JSONArray();
                    for (Object a : doctor.getJSONArray("ask") == null ? new JSONArray() : doctor.getJSONArray("ask")) {
                        asks.add(a instanceof JSONObject ? ((JSONObject) a).getString("title") : String.valueOf(a));
                    }
                    info.put("ask", asks);
                }
                JSONObject followed = store.user(f.getString("id"));
                info.put("the_note", followed == null ? "" : followed.getString("the_note"));
                JSONObject o = item(f, info);
                o.put("name", info.getString("name"));
                o.put("the_img", info.getString("the_img"));
                return o;
            }).collect(Collectors.toList()));
        });
    }

    /** The user's rows of "favs" (of one type when type is given), newest first. */
    private static List<JSONObject> mine(Store store, JSONObject user, String type) {
        List<JSONObject> rows = store.where("favs", f -> user.getString("iuid").equals(f.getString("userid"))
                && (type == null || type.equals(f.getString("type"))));
        rows.sort((a, b) -> String.valueOf(b.getString("create_time")).compareTo(String.valueOf(a.getString("create_time"))));
        return rows;
    }

    /** A kept video's, product's, topic's or note's {title, picture}, looked up by its id; null when not found. */
    private static String[] shown(Store store, JSONObject f) {
        String id = f.getString("id");
        JSONObject o;
        switch (String.valueOf(f.getString("type"))) {
            case "视频":
                o = store.find("videos", "id", id);
                return o == null ? null : new String[] {o.getString("title"), o.getString("img")};
            case "商品":
                o = store.find("products", "IUID", id);
                return o == null ? null : new String[] {o.getString("name"), o.getString("small_img")};
            case "话题":
                o = store.find("bbs", "IUID", id);
                return o == null ? null : new String[] {o.getString("the_title"), o.getString("the_img")};
            case "笔记":
                o = store.find("diaries", "IUID", id);
                List<JSONObject> imgs = store.where("diary_imgs", i -> id.equals(i.getString("diaryid")));
                imgs.sort(Comparator.comparingInt(i -> i.getIntValue("sort")));
                return o == null ? null : new String[] {o.getString("title"), imgs.isEmpty() ? "" : imgs.get(0).getString("the_img")};
            default:
                return null;
        }
    }

    private static JSONObject item(JSONObject f, JSONObject info) {
        JSONObject o = new JSONObject(true);
        o.put("iuid", f.getString("IUID"));
        o.put("id", f.getString("id"));
        o.put("type", f.getString("type"));
        o.put("userid", f.getString("userid"));
        o.put("createtime", f.getString("create_time"));
        o.put("info", info);
        return o;
    }
}
