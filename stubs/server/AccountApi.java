// Stand-in backend, account paths: codes, register, logins, password, account info and update, sign-in, uploads, splash.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

final class AccountApi {

    private static final int[] LEVEL_SCORES = {0, 100, 300, 600, 1000};
    private static final String[] LEVELS = {"新手骑士", "入门骑士", "进阶骑士", "资深骑士", "骑行大师"};
    private static final int SIGN_POINTS = 5;

    private AccountApi() {
    }

    static void install(StubServer s) {
        long dayMs = 24L * 3600 * 1000;
        for (JsonElement e : s.arr("accounts")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("lastSign", StubServer.day(System.currentTimeMillis() - StubServer.n(a, "signedDaysAgo") * dayMs));
        }
        for (String p : new String[]{"/user/sendLoginCode", "/user/sendRegisterCode", "/user/sendUpdateCode"}) {
            s.route(p, true, r -> {
                String phone = r.s("phone");
                if (phone == null || phone.isEmpty()) {
                    throw new StubServer.Fail("请输入手机号");
                }
                if (!p.equals("/user/sendRegisterCode") && s.find("accounts", "phone", phone) == null) {
                    throw new StubServer.Fail("该手机号未注册");
                }
                String code = String.format("%06d", s.random.nextInt(1000000));
                s.codes.put(phone, code);
                System.out.println("[stand-in backend] 验证码 " + phone + ": " + code);
                return null;
            });
        }
        s.route("/user/register", true, r -> {
            String phone = r.s("phone");
            checkCode(s, phone, r.s("code"));
            if (phone == null || s.find("accounts", "phone", phone) != null) {
                throw new StubServer.Fail("该手机号已注册");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", s.nextId("accounts"));
            a.addProperty("phone", phone);
            a.addProperty("password", r.s("password"));
            a.addProperty("username", phone);
            a.addProperty("sex", 1);
            a.addProperty("icon", "");
            a.addProperty("unionId", r.s("unionId") == null ? "" : r.s("unionId"));
            a.addProperty("unionName", "");
            a.addProperty("createdTime", StubServer.now());
            a.addProperty("score", 0);
            a.addProperty("useScore", 0);
            a.addProperty("monthScore", 0);
            a.addProperty("signDays", 0);
            a.addProperty("lastSign", "");
            s.arr("accounts").add(a);
            s.codes.remove(phone);
            return login(s, a);
        });
        s.route("/user/login", true, r -> {
            JsonObject a = s.need("accounts", "phone", r.s("phone"), "账号或密码错误");
            if (!StubServer.s(a, "password").equals(r.s("password"))) {
                throw new StubServer.Fail("账号或密码错误");
            }
            return login(s, a);
        });
        s.route("/user/loginByPhoneCode", true, r -> {
            checkCode(s, r.s("phone"), r.s("code"));
            JsonObject a = s.need("accounts", "phone", r.s("phone"), "账号不存在，请先注册");
            s.codes.remove(r.s("phone"));
            return login(s, a);
        });
        s.route("/user/loginByUnionId", true, r -> login(s, byUnionId(s, r.s("unionId"))));
        s.route("/user/bandUnionId", true, r -> info(s, byUnionId(s, r.s("unionId"))));
        s.route("/user/updatePassword", true, r -> {
            checkCode(s, r.s("phone"), r.s("code"));
            JsonObject a = s.need("accounts", "phone", r.s("phone"), "账号不存在");
            String password = r.s("password");
            if (password == null || password.isEmpty()) {
                throw new StubServer.Fail("请输入新密码");
            }
            a.addProperty("password", password);
            s.codes.remove(r.s("phone"));
            return null;
        });
        s.route("/user/logout", false, r -> {
            s.tokens.remove(r.token);
            return null;
        });
        s.route("/user/getAppAccount", false, r -> info(s, account(s, r)));
        s.route("/user/updateAccount", false, r -> {
            JsonObject a = account(s, r);
            for (String k : new String[]{"username", "icon"}) {
                if (r.s(k) != null && !r.s(k).isEmpty()) {
                    a.addProperty(k, r.s(k));
                }
            }
            if (r.s("sex") != null && !r.s("sex").isEmpty()) {
                a.addProperty("sex", r.i("sex"));
            }
            return info(s, a);
        });
        s.route("/user/sign", false, r -> {
            JsonObject a = s.need("accounts", "id", r.acc("accountId"), "账号不存在");
            long now = System.currentTimeMillis();
            if (StubServer.day(now).equals(StubServer.s(a, "lastSign"))) {
                throw new StubServer.Fail("今日已签到");
            }
            a.addProperty("signDays", signDays(a) + 1);
            a.addProperty("lastSign", StubServer.day(now));
            for (String k : new String[]{"score", "useScore", "monthScore"}) {
                a.addProperty(k, StubServer.n(a, k) + SIGN_POINTS);
            }
            return info(s, a);
        });
        s.route("/files", false, r -> {
            if (r.uploads.isEmpty()) {
                throw new StubServer.Fail("请选择文件");
            }
            return s.save(r.uploads.get(0));
        });
        s.route("/appHomePage/getPhoto", true, r -> s.db.get("splash"));
    }

    private static void checkCode(StubServer s, String phone, String code) throws StubServer.Fail {
        if (phone == null || code == null || !code.equals(s.codes.get(phone))) {
            throw new StubServer.Fail("验证码错误");
        }
    }

    private static JsonObject byUnionId(StubServer s, String unionId) throws StubServer.Fail {
        if (unionId == null || unionId.isEmpty()) {
            throw new StubServer.Fail("该账号未绑定");
        }
        return s.need("accounts", "unionId", unionId, "该账号未绑定");
    }

    /** The account named by userId, else by phone, else the caller's. */
    private static JsonObject account(StubServer s, StubServer.Req r) throws StubServer.Fail {
        if (r.i("userId") > 0) {
            return s.need("accounts", "id", r.i("userId"), "账号不存在");
        }
        if (r.s("phone") != null && !r.s("phone").isEmpty()) {
            return s.need("accounts", "phone", r.s("phone"), "账号不存在");
        }
        return s.need("accounts", "id", r.account, "账号不存在");
    }

    private static JsonObject login(StubServer s, JsonObject a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, StubServer.n(a, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("userToken", token);
        o.add("appAccount", info(s, a));
        return o;
    }

    /** Consecutive days up to the last sign-in, or 0 once a day was missed. */
    private static int signDays(JsonObject a) {
        long now = System.currentTimeMillis();
        String last = StubServer.s(a, "lastSign");
        boolean recent = StubServer.day(now).equals(last) || StubServer.day(now - 24L * 3600 * 1000).equals(last);
        return recent ? StubServer.n(a, "signDays") : 0;
    }

    static String level(int score) {
        return LEVELS[stage(score) - 1];
    }

    private static int stage(int score) {
        int i = LEVEL_SCORES.length - 1;
        while (score < LEVEL_SCORES[i]) {
            i--;
        }
        return i + 1;
    }

    /** Account info as the me tab and the login read it; the password goes out hashed. */
    static JsonObject info(StubServer s, JsonObject a) {
        int id = StubServer.n(a, "id");
        JsonObject o = StubServer.copy(a, "id", "username", "phone", "unionId", "unionName", "sex", "icon", "createdTime", "score", "useScore");
        o.addProperty("password", md5(StubServer.s(a, "password")));
        o.addProperty("level", level(StubServer.n(a, "score")));
        o.addProperty("stage", String.valueOf(stage(StubServer.n(a, "score"))));
        o.addProperty("todayIsSign", StubServer.day(System.currentTimeMillis()).equals(StubServer.s(a, "lastSign")));
        o.addProperty("signDays", signDays(a));
        int posts = 0;
        int likes = 0;
        for (JsonElement e : s.arr("posts")) {
            JsonObject p = e.getAsJsonObject();
            posts += StubServer.n(p, "accountId") == id ? 1 : 0;
            likes += InfoApi.liked(p, id) ? 1 : 0;
        }
        o.addProperty("experienceCounts", posts);
        o.addProperty("likeCounts", likes);
        return o;
    }

    private static String md5(String text) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
