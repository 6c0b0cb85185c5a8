// Replacement for the app's backend (a stand-in, not the real server): the account endpoints of the
// Mine tab (UserRepository.indexUserInfo, delUser; MineRepository.findUserinfo, updateUser, updatePw,
// userOut, addNote). Each works on the logged-in user in the table "users"; feedback goes to the table
// "service_notes". A deleted account keeps its token until the app logs out, then the user is removed.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.envelope;
import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

final class MineEndpoints {
    private MineEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // POST: the Mine tab's user, as UserInfo {iuid, nicename, niceImg, phome, idnumber} (its text
        // fields that the app's model holds as non-null strings are never null).
        s.route("/User/getIndexUserInfo", r -> {
            JSONObject user = r.requireUser();
            JSONObject d = new JSONObject(true);
            d.put("iuid", user.getString("iuid"));
            d.put("nicename", user.getString("name"));
            d.put("niceImg", s.absolute(user.getString("the_img")));
            d.put("phome", user.getString("phone"));
            d.put("idnumber", user.getString("idnumber"));
            d.put("invitationcode", "");
            d.put("target_note", "");
            return ok(d);
        });

        // POST: the profile {niceImg, nicename, phone, idnumber}.
        s.route("/Mine/findUserInfoByIUID", r -> {
            JSONObject user = r.requireUser();
            JSONObject d = new JSONObject(true);
            d.put("niceImg", s.absolute(user.getString("the_img")));
            d.put("nicename", user.getString("name"));
            d.put("phone", user.getString("phone"));
            d.put("idnumber", user.getString("idnumber"));
            return ok(d);
        });

        // POST param=UpdateUser JSON {nicename | idnumber}, or multipart "file": the new avatar.
        s.route("/Mine/updateUserInfo", r -> {
            JSONObject user = r.requireUser();
            if (r.files.containsKey("file")) {
                user.put("the_img", r.files.get("file"));
                return envelope(1, null, "头像已更新");
            }
            JSONObject change = r.param("param").isEmpty() ? new JSONObject() : JSON.parseObject(r.param("param"));
            String name = change.getString("nicename");
            String idnumber = change.getString("idnumber");
            if (name == null && idnumber == null) throw new Request.Fail(-1, "没有要修改的内容");
            if (name != null) {
                if (name.trim().isEmpty()) throw new Request.Fail(-1, "昵称不能为空");
                user.put("name", name.trim());
            }
            if (idnumber != null) {
                if (!idnumber.matches("\\d{17}[\\dXx]|\\d{15}")) throw new Request.Fail(-1, "请输入有效身份证号码");
                user.put("idnumber", idnumber);
            }
            return envelope(1, null, "修改成功");
        });

        // POST type=0, old_password, new_password.
        s.route("/Mine/updateUserInfoPassword", r -> {
            JSONObject user = r.requireUser();
            if (!Store.sha256(r.param("old_password")).equals(user.getString("password_sha256"))) {
                throw new Request.Fail(-1, "原密码错误");
            }
            if (r.param("new_password").isEmpty()) throw new Request.Fail(-1, "请输入新密码");
            user.put("password_sha256", Store.sha256(r.param("new_password")));
            return envelope(1, null, "密码修改成功");
        });

        // POST H5ORDOC=0: ends the session (and removes an account deleted before).
        s.route("/Mine/useroutApp", r -> {
            JSONObject user = r.requireUser();
            user.put("token", "");
            if (user.getBooleanValue("deleted")) store.table("users").remove(user);
            return envelope(1, null, "已退出登录");
        });

        // POST: deletes the account: the phone number and WeChat are freed at once.
        s.route("api/q1/user-info/del_user", r -> {
            JSONObject user = r.requireUser();
            user.put("deleted", true);
            user.put("phone", "");
            user.put("unionid", "");
            JSONObject d = new JSONObject(true);
            d.put("msg", "账号已注销");
            return ok(d);
        });

        // POST note, phone: feedback to customer service.
        s.route("/Mine/addServiceNote", r -> {
            if (r.param("note").trim().isEmpty()) throw new Request.Fail(-1, "请输入您的意见或建议");
            JSONObject user = r.user();
            JSONObject note = new JSONObject(true);
            note.put("iuid", store.newId("n"));
            note.put("userid", user == null ? "" : user.getString("iuid"));
            note.put("note", r.param("note"));
            note.put("phone", r.param("phone"));
            note.put("the_time", Store.now());
            store.table("service_notes").add(note);
            return envelope(1, null, "提交成功，感谢您的反馈");
        });
    }
}
