/*
 * Stand-in for the app's backend (the real one can't be had): sign-in, sign-up, phone codes,
 * password reset, third-party (QQ / WeChat) accounts, the user's own data and author application.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

final class AccountRoutes {
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(StandInServer.Router r) {
        r.on("login", AccountRoutes::login);
        r.on("logout", q -> {
            q.store.sessions.remove(q.sessionId);
            return J.ok("退出成功");
        });
        r.on("eqs/register/code", q -> sendCode(q, false));
        r.on("eqs/reset/code", q -> sendCode(q, true));
        r.on("eqs/quick/login", AccountRoutes::quickLogin);
        r.on("eqs/phone/register", AccountRoutes::register);
        r.on("eqs/check/phone/code", q -> {
            String phone = q.p("phone");
            if (!codeOk(q, phone)) {
                return J.err(1002, "验证码错误");
            }
            String key = UUID.randomUUID().toString();
            q.store.resetKeys.put(key, phone);
            return J.obj(J.str(key));
        });
        r.on("eqs/pwd/reset", q -> {
            String phone = q.p("key") == null ? null : q.store.resetKeys.remove(q.p("key"));
            JsonObject u = q.store.account(phone);
            if (u == null) {
                return J.err(1006, "验证已失效，请重新获取验证码");
            }
            if (q.p("newPwd") == null) {
                return J.err(1001, "密码不能为空");
            }
            J.put(u, "password", q.p("newPwd"));
            q.store.sessions.values().removeIf(id -> J.eq(u, "id", id));
            return J.ok("密码已重置");
        });
        r.on("eqs/pwd/retrieve4app", q -> q.store.account(q.p("email")) == null
                ? J.err(1003, "用户不存在") : J.ok("邮件已发送"));
        r.on("eqs/relAccountByMobile", AccountRoutes::thirdLogin);
        r.on("m/u/bind/third/mobile", AccountRoutes::bindThird);
        r.on("m/u/phone/bind", q -> {
            JsonObject me = q.me();
            String phone = q.p("phone");
            if (!codeOk(q, phone)) {
                return J.err(1002, "验证码错误");
            }
            JsonObject other = Store.find(q.store.users, u -> J.eq(u, "phone", phone));
            if (other != null && other != me) {
                return J.err(1005, "该手机号已绑定其他账号");
            }
            J.put(me, "phone", phone);
            if (q.p("password") != null && !q.p("password").isEmpty()) {
                J.put(me, "password", q.p("password"));
            }
            return J.ok("绑定成功");
        });
        r.on("m/u/info", q -> J.obj(q.store.userBean(q.me(), q.meId())));
        r.on("m/u/save", AccountRoutes::saveUser);
        r.on("m/u/regUser", q -> J.ok());
        r.on("m/push/bind/token", q -> {
            JsonObject u = q.user();
            if (u != null && q.p("token") != null) {
                J.put(u, "pushToken", q.p("token"));
            }
            return J.ok();
        });
        // Sent with no token, after logout has ended the session: the stand-in serves one device,
        // so the device's token is removed wherever a bind stored it.
        r.on("m/push/unbind/token", q -> {
            for (JsonObject u : q.store.users) {
                u.remove("pushToken");
            }
            return J.ok();
        });
        r.on("app/finger/user/record", q -> J.ok());
        r.on("m/u/check/apply", q -> {
            int status = J.i(q.me(), "applyStatus", 0);
            return status == 1 ? J.err(1001, "申请正在审核中") : status == 2 ? J.err(1002, "您已是认证作者") : J.ok("可以申请");
        });
        r.on("m/u/apply", q -> {
            JsonObject me = q.me();
            if (q.p("tagId") == null) {
                return J.err(1001, "请选择栏目");
            }
            J.put(me, "applyStatus", 1);
            J.put(me, "tagId", q.p("tagId"));
            J.put(me, "remark", q.p("remark"));
            return J.ok("申请已提交");
        });
        r.on("m/u/tag/update", q -> {
            if (q.p("tagId") == null) {
                return J.err(1001, "请选择栏目");
            }
            J.put(q.me(), "tagId", q.p("tagId"));
            return J.ok("修改成功");
        });
        r.on("m/u/cancel", q -> {
            J.put(q.me(), "applyStatus", 0);
            q.me().remove("tagId");
            return J.ok("已取消");
        });
        // The chat SDK's OAuth endpoints: the open id is made from the code.
        r.on("sns/oauth2/access_token", q -> {
            JsonObject o = new JsonObject();
            // Unlike the public OAuth endpoint, no appid or secret is checked and a code is never
            // used up. The same code always gives the same openid, and expires_in goes out as a
            // string, where the public endpoint sends a number.
            if (q.p("code") == null) {
                J.put(o, "errcode", 40029);
                J.put(o, "errmsg", "invalid code");
                return o;
            }
            String openId = "wx" + q.p("code");
            J.put(o, "access_token", "at_" + openId);
            J.put(o, "expires_in", "7200");
            J.put(o, "refresh_token", "rt_" + openId);
            J.put(o, "openid", openId);
            J.put(o, "unionid", openId);
            J.put(o, "scope", "snsapi_userinfo");
            return o;
        });
        r.on("sns/userinfo", q -> {
            // No access_token is checked, and a request without an openid still gets a made-up
            // profile for "wx". The public endpoint rejects both.
            String openId = q.p("openid", "wx");
            JsonObject o = new JsonObject();
            J.put(o, "openid", openId);
            J.put(o, "unionid", openId);
            J.put(o, "nickname", "微信用户" + openId.substring(Math.max(0, openId.length() - 4)));
            J.put(o, "sex", "1");
            J.put(o, "headimgurl", "img/head_wx.png");
            return o;
        });
    }

    private static JsonObject login(Req q) {
        String name = q.p("username");
        if (name == null || q.p("password") == null) {
            return J.err(1003, "请输入账号和密码");
        }
        JsonObject u = q.store.account(name);
        if (u == null) {
            return J.err(1003, "账号不存在");
        }
        if (!q.p("password").equals(J.s(u, "password"))) {
            return J.err(1004, "密码错误");
        }
        q.login(u);
        return J.obj(q.store.userBean(u, J.s(u, "id")));
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static JsonObject sendCode(Req q, boolean reset) {
        String phone = q.p("phone");
        if (!validPhone(phone)) {
            return J.err(1001, "手机号格式不正确");
        }
        if (reset && q.store.account(phone) == null) {
            return J.err(1003, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        q.store.codes.put(phone, code);
        JsonObject o = J.ok("验证码已发送");
        J.put(o, "obj", code);
        J.put(o, "debugCode", code);
        return o;
    }

    private static boolean codeOk(Req q, String phone) {
        return phone != null && q.p("code") != null && q.p("code").equals(q.store.codes.get(phone));
    }

    private static JsonObject newUser(Req q, String name) {
        JsonObject u = new JsonObject();
        J.put(u, "id", q.store.newId());
        J.put(u, "name", name);
        J.put(u, "sex", 1);
        J.put(u, "applyStatus", 0);
        J.put(u, "type", 1);
        J.put(u, "createTime", Store.now());
        q.store.users.add(u);
        return u;
    }

    private static JsonObject quickLogin(Req q) {
        String phone = q.p("phone");
        if (!codeOk(q, phone)) {
            return J.err(1002, "验证码错误");
        }
        q.store.codes.remove(phone);
        JsonObject u = Store.find(q.store.users, x -> J.eq(x, "phone", phone));
        boolean created = u == null;
        if (created) {
            u = newUser(q, "用户" + phone.substring(phone.length() - 4));
            J.put(u, "phone", phone);
            J.put(u, "loginName", phone);
        }
        q.login(u);
        JsonObject o = J.obj(q.store.userBean(u, J.s(u, "id")));
        o.add("map", J.map("newUser", created));
        return o;
    }

    private static JsonObject register(Req q) {
        String phone = q.p("phone");
        if (!codeOk(q, phone)) {
            return J.err(1002, "验证码错误");
        }
        if (q.p("password") == null) {
            return J.err(1001, "密码不能为空");
        }
        if (q.store.account(phone) != null) {
            return J.err(1005, "该手机号已注册");
        }
        q.store.codes.remove(phone);
        JsonObject u = newUser(q, "用户" + phone.substring(phone.length() - 4));
        J.put(u, "phone", phone);
        J.put(u, "loginName", phone);
        J.put(u, "password", q.p("password"));
        q.login(u);
        return J.obj(q.store.userBean(u, J.s(u, "id")));
    }

    private static String openId(Req q) {
        return q.p("openId", q.p("open_id"));
    }

    private static JsonObject thirdLogin(Req q) {
        String type = q.p("type", "qq");
        String openId = openId(q);
        if (openId == null) {
            return J.err(1001, "缺少openId");
        }
        JsonObject u = Store.find(q.store.users, x -> J.eq(Store.binds(x), type, openId));
        if (u == null) {
            u = newUser(q, q.p("name", type + "用户"));
            J.put(u, "loginName", openId + "_" + type);
            J.put(u, "sex", "1".equals(q.p("sex")) ? 1 : 2);
            J.put(u, "headImg", q.p("headImgUrl"));
            J.put(Store.binds(u), type, openId);
        }
        q.login(u);
        return J.obj(q.store.userBean(u, J.s(u, "id")));
    }

    private static JsonObject bindThird(Req q) {
        JsonObject me = q.me();
        String type = q.p("type", "qq");
        String openId = openId(q);
        if (openId == null) {
            return J.err(1001, "缺少openId");
        }
        JsonObject other = Store.find(q.store.users, x -> J.eq(Store.binds(x), type, openId));
        if (other != null && other != me) {
            return J.err(1008, "该账号已绑定其他用户");
        }
        J.put(Store.binds(me), type, openId);
        return J.ok("绑定成功");
    }

    private static JsonObject saveUser(Req q) {
        JsonObject me = q.me();
        if (q.params.containsKey("name") && J.empty(q.params.get("name"))) {
            return J.err(1001, "昵称不能为空");
        }
        for (String k : new String[]{"name", "introduction", "headImg", "bgImg"}) {
            if (q.params.containsKey(k)) {
                J.put(me, k, q.params.get(k));
            }
        }
        if (q.p("sex") != null) {
            J.put(me, "sex", q.i("sex", 1));
        }
        return J.ok("保存成功");
    }
}
