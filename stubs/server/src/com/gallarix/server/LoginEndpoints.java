// Replacement for the app's backend (a stand-in, not the real server): the login endpoints
// (MineRepository.getLoginClass, getPublicKey, login, checks, retrievePws; IndexRepository.getCode;
// PayRepository.wechatLogin, wechatBinding). SMS codes live in
// the table "sms_codes" (one per phone, with the time sent) and are printed to the server's log,
// which stands in for the text message. The RSA key pair is made at start; its public key encrypts
// the password the app sends. A phone number not known yet registers a new user at SMS-code login
// (or WeChat binding), who gets the new-user coupons.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;

final class LoginEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;
        KeyPair keys = newKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        // POST doctor_flag=0: the login mode; "3" makes the app ask for a password at SMS-code login.
        s.route("/index/getLoginClass", r -> ok(store.record("login_settings").getString("login_class")));

        // GET: the RSA public key (Base64 X.509) the app encrypts the password with.
        s.route("/Mine/getpublickey", r -> ok(publicKey));

        // POST phone: sends a new 6-digit code (to the log), at most once per sms_resend_seconds.
        s.route("/api/v1/Account/sendSms", r -> {
            sendCode(store, r.param("phone").trim());
            return ok(null);
        });

        // JSON LoginPostInfo {phone, code, password, token, doc_or_user, the_class}: 0 SMS code,
        // 1 password (RSA-encrypted), 2 one-tap token. Success gives the user a fresh token and
        // answers LoginData {iuid, token, name, the_img}.
        s.route("api/v1/Account/Login", r -> {
            String phone = r.param("phone").trim();
            int docOrUser = r.intParam("doc_or_user", 0);
            JSONObject user = store.find("users", "phone", phone);
            if (user != null && user.getIntValue("doctor_flag") != docOrUser) {
                throw new Request.Fail(-1, "该手机号不能登录本应用");
            }
            switch (r.intParam("the_class", 0)) {
                case 0: {
                    takeSmsCode(store, phone, r.param("code"));
                    if (user == null) user = newUser(store, phone, docOrUser);
                    // Login mode "3" sends a password with the code: it becomes the password when none is set.
                    String password = decrypt(keys.getPrivate(), r.param("password"));
                    if (password != null && !password.isEmpty() && user.getString("password_sha256").isEmpty()) {
                        user.put("password_sha256", Store.sha256(password));
                    }
                    break;
                }
                case 1: {
                    String password = decrypt(keys.getPrivate(), r.param("password"));
                    if (user == null || password == null || user.getString("password_sha256").isEmpty()
                            || !Store.sha256(password).equals(user.getString("password_sha256"))) {
                        throw new Request.Fail(-1, "手机号或密码错误");
                    }
                    break;
                }
                default:
                    // One-tap tokens come from the carrier, which is not reachable here.
                    throw new Request.Fail(-1, "一键登录不可用，请使用其他方式登录");
            }
            return ok(loggedIn(s, user));
        });

        // POST codeType=2 (forgotten password), userName: sends a code, like sendSms, to a known number only.
        s.route("/Mine/checks", r -> {
            if (store.find("users", "phone", r.param("userName").trim()) == null) {
                throw new Request.Fail(-1, "该手机号未注册");
            }
            sendCode(store, r.param("userName").trim());
            return ReplacementServer.envelope(1, null, "验证码已发送");
        });

        // POST userName, pwd, pwds, smsCode: sets a new password once the code checks out.
        s.route("/Mine/AppRetrievePws1", r -> {
            String phone = r.param("userName").trim();
            JSONObject user = store.find("users", "phone", phone);
            if (user == null) throw new Request.Fail(-1, "该手机号未注册");
            if (r.param("pwd").isEmpty() || !r.param("pwd").equals(r.param("pwds"))) {
                throw new Request.Fail(-1, "两次输入的新密码不一致");
            }
            takeSmsCode(store, phone, r.param("smsCode"));
            user.put("password_sha256", Store.sha256(r.param("pwd")));
            return ReplacementServer.envelope(1, null, "密码已重置，请登录");
        });

        // POST code: the WeChat authorization code. WeChat's own exchange of the code for the user's unionid
        // can't be had here: the table "wechat_codes" {code, unionid} holds the codes WeChat issued, each used
        // once. A user bound to that unionid is logged in (status 1), else the app binds a phone (status 0).
        s.route("/weixin/WeiXinLogin2", r -> {
            JSONObject grant = store.find("wechat_codes", "code", r.param("code"));
            if (grant == null) throw new Request.Fail(-1, "微信授权已失效，请重试");
            store.table("wechat_codes").remove(grant);
            JSONObject user = store.find("users", "unionid", grant.getString("unionid"));
            JSONObject d = user == null ? new JSONObject(true) : loggedIn(s, user);
            d.put("status", user == null ? 0 : 1);
            d.put("unionid", grant.getString("unionid"));
            return ok(d);
        });

        // POST userName, sms_code, unionid, isDoc, type "sms" (or "phone_token": one-tap, unavailable here):
        // binds the WeChat unionid to the phone's user (registering a new one) and logs in.
        s.route("/mine/weiXinLoginUserApp", r -> {
            if (!"sms".equals(r.param("type"))) throw new Request.Fail(-1, "一键登录不可用，请使用其他方式登录");
            String phone = r.param("userName").trim();
            if (r.param("unionid").isEmpty()) throw new Request.Fail(-1, "微信授权已失效，请重试");
            takeSmsCode(store, phone, r.param("sms_code"));
            JSONObject user = store.find("users", "phone", phone);
            if (user == null) user = newUser(store, phone, r.intParam("isDoc", 0));
            user.put("unionid", r.param("unionid"));
            return ok(loggedIn(s, user));
        });
    }

    /** Sends a new 6-digit code to phone (to the log), at most once per sms_resend_seconds. */
    private static void sendCode(Store store, String phone) {
        if (!phone.matches("1\\d{10}")) throw new Request.Fail(-1, "请输入正确的手机号码");
        JSONObject settings = store.record("login_settings");
        long now = System.currentTimeMillis();
        JSONObject sms = store.find("sms_codes", "phone", phone);
        if (sms != null && now - sms.getLongValue("sent_at") < settings.getIntValue("sms_resend_seconds") * 1000L) {
            throw new Request.Fail(-1, "验证码已发送，请稍后再试");
        }
        if (sms == null) {
            sms = new JSONObject(true);
            sms.put("phone", phone);
            store.table("sms_codes").add(sms);
        }
        sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.put("sent_at", now);
        System.out.println("replacement server: SMS code for " + phone + ": " + sms.getString("code"));
    }

    /** Checks and uses up the SMS code last sent to phone; refused (-1, a message the app shows) when wrong or expired. */
    private static void takeSmsCode(Store store, String phone, String code) {
        JSONObject sms = store.find("sms_codes", "phone", phone);
        long valid = store.record("login_settings").getIntValue("sms_valid_seconds") * 1000L;
        if (phone.isEmpty() || sms == null || !sms.getString("code").equals(code.trim())
                || System.currentTimeMillis() - sms.getLongValue("sent_at") > valid) {
            throw new Request.Fail(-1, "验证码错误或已过期");
        }
        store.table("sms_codes").remove(sms);
    }

    private static JSONObject newUser(Store store, String phone, int docOrUser) {
        JSONObject user = new JSONObject(true);
        user.put("iuid", store.newId("u"));
        user.put("phone", phone);
        user.put("password_sha256", "");
        user.put("name", "用户" + phone.substring(phone.length() - 4));
        user.put("the_img", "");
        user.put("doctor_flag", docOrUser);
        user.put("token", "");
        user.put("reg_time", Store.now());
        store.table("users").add(user);
        // The new-user coupons that the start dialog shows (newuser_promotions), valid for their days from now.
        for (JSONObject p : store.table("newuser_promotions")) {
            String start = Store.now();
            String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + p.getIntValue("days") * 86400000L));
            JSONObject c = new JSONObject(true);
            c.put("id", store.newId("cp"));
            c.put("userid", user.getString("iuid"));
            c.put("title", p.getString("title"));
            c.put("title2", p.getString("money_note"));
            c.put("money", p.getDoubleValue("money"));
            c.put("threshold_money", p.getDoubleValue("threshold_money"));
            c.put("use_flag", 0);
            c.put("the_class", 1);
            c.put("classify", p.getString("classify"));
            c.put("type_flag", p.getIntValue("type_flag"));
            c.put("start_time", start);
            c.put("end_time", end);
            c.put("time_range", start.substring(0, 10) + "至" + end.substring(0, 10));
            store.table("coupons").add(c);
        }
        return user;
    }

    /** Gives the user a fresh token: LoginData {iuid, token, name, the_img}. */
    private static JSONObject loggedIn(ReplacementServer s, JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.put("last_login", Store.now());
        JSONObject d = new JSONObject(true);
        d.put("iuid", user.getString("iuid"));
        d.put("token", user.getString("token"));
        d.put("name", user.getString("name"));
        d.put("the_img", s.absolute(user.getString("the_img")));
        return d;
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password the app encrypted with the public key (Base64, RSA/PKCS#1), or null when it does not decrypt. */
    private static String decrypt(PrivateKey key, String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
