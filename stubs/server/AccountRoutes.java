/*
 * Stands in for the account API of the app's own backend (replacement server, see MallServer),
 * as UserApi calls it: log in with email/phone + password, log in with phone + SMS code, the
 * SMS / email code requests (the code is generated here and checked later; it is not in the
 * reply, only its owner reads it, here through MallState.sentCode), registering by phone or
 * email, third-party login and binding, the profile (user/info, user/avatar), binding phone and
 * email, the passwords, and the push settings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {
    /** The push switches of the settings grid (PushSetting), all on for a new user. */
    private static final String[] SETTINGS = {"pushEnabled", "pushServicesEnabled", "pushOrderStatusEnabled",
            "pushListingsEnabled", "pushDisabledDuringNight"};

    private AccountRoutes() {
    }

    static void register(Router r, MallState state) {
        // UserApi.login: username is the email (or the mobile number), password.
        r.post("login", call -> {
            String username = call.required("username");
            String password = call.required("password");
            Model.User u = state.userByEmail(username);
            if (u == null) {
                u = state.userByMobile(null, username);
            }
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw ApiError.unprocessable("账号或密码错误");
            }
            return Reply.json(Views.login(state, u, state.login(u)));
        });

        // UserApi.sendCodeLogin: a login code for a registered mobile number.
        r.post("login/sms/pre", call -> {
            String cc = call.required("countryCode");
            String mobile = call.required("mobileNumber");
            if (state.userByMobile(cc, mobile) == null) {
                throw ApiError.notFound("该手机号尚未注册");
            }
            state.issueCode(MallState.smsKey(cc, mobile));
            return Reply.ok();
        });

        // UserApi.codeLogin: mobile number + the code sent by login/sms/pre (or sms).
        r.post("login/sms", call -> {
            String cc = call.required("countryCode");
            String mobile = call.required("mobileNumber");
            String code = call.required("code");
            Model.User u = state.userByMobile(cc, mobile);
            if (u == null) {
                throw ApiError.notFound("该手机号尚未注册");
            }
            state.useCode(MallState.smsKey(cc, mobile), code);
            return Reply.json(Views.login(state, u, state.login(u)));
        });

        // UserApi.sendCode: exist "0" (forgotten password) needs a registered number; "1"
        // (binding) takes any number, the binding call itself checks it.
        r.post("sms", call -> {
            String cc = call.required("countryCode");
            String mobile = call.required("mobileNumber");
            if ("0".equals(call.param("exist")) && state.userByMobile(cc, mobile) == null) {
                throw ApiError.notFound("该手机号尚未注册");
            }
            state.issueCode(MallState.smsKey(cc, mobile));
            return Reply.ok();
        });

        // UserApi.sendEmailCode: same rule as sms.
        r.post("email", call -> {
            String email = call.required("email");
            if (!email.contains("@")) {
                throw ApiError.unprocessable("邮箱格式不正确");
            }
            if ("0".equals(call.param("exist")) && state.userByEmail(email) == null) {
                throw ApiError.notFound("该邮箱尚未注册");
            }
            state.issueCode(MallState.emailKey(email));
            return Reply.ok();
        });

        // UserApi.getUserInfo: the profile of the token's user.
        r.get("user/info", call -> Reply.json(Views.user(state, call.requireUser())));

        // UserApi.sendCodeRegister: a register code for a number not yet registered (CodeBean).
        r.get("pre-register", call -> {
            String cc = call.required("countryCode");
            String mobile = call.required("mobileNumber");
            if (state.userByMobile(cc, mobile) != null) {
                throw ApiError.conflict("该手机号已注册");
            }
            state.issueCode(MallState.smsKey(cc, mobile));
            return Reply.ok();
        });

        // UserApi.sendEmailCodeRegister: same for an email address.
        r.get("pre-register-email", call -> {
            String email = email(call);
            if (state.userByEmail(email) != null) {
                throw ApiError.conflict("该邮箱已注册");
            }
            state.issueCode(MallState.emailKey(email));
            return Reply.ok();
        });

        // UserApi.register: a new account by phone, with the code of pre-register; logged in.
        r.post("users", call -> {
            String cc = call.required("countryCode");
            String mobile = call.required("mobileNumber");
            String password = password(call, "password");
            if (state.userByMobile(cc, mobile) != null) {
                throw ApiError.conflict("该手机号已注册");
            }
            state.useCode(MallState.smsKey(cc, mobile), call.required("code"));
            Model.User u = newUser(state, call);
            u.countryCode = cc;
            u.mobile = mobile;
            u.mobileVerified = true;
            u.password = password;
            return Reply.json(Views.login(state, u, state.login(u)));
        });

        // UserApi.registerFromEmail: a new account by email.
        r.post("users-email", call -> {
            String email = email(call);
            String password = password(call, "password");
            if (state.userByEmail(email) != null) {
                throw ApiError.conflict("该邮箱已注册");
            }
            state.useCode(MallState.emailKey(email), call.required("code"));
            Model.User u = newUser(state, call);
            u.email = email;
            u.emailVerified = true;
            u.password = password;
            return Reply.json(Views.login(state, u, state.login(u)));
        });

        // UserApi.loginThree: source 1 WeChat, 2 QQ, 3 Google. A known openId logs in. An unknown
        // one answers an empty body (the app then asks to bind a phone or email), unless the
        // call brings a code for a phone or email: then that account (or a new one) gets the
        // openId and logs in.
        r.post("thirdLogin", call -> {
            String source = call.required("source");
            String openId = call.required("openId");
            third(source);
            for (Model.User u : state.users.values()) {
                if (openId.equals(third(u, source))) {
                    return Reply.json(Views.login(state, u, state.login(u)));
                }
            }
            String code = call.param("code");
            if (code == null) {
                return Reply.bytes(new byte[0], "application/json; charset=utf-8");
            }
            String cc = call.param("countryCode");
            String mobile = call.param("mobileNumber");
            String email = call.param("email");
            Model.User u;
            if (mobile != null && cc != null) {
                state.useCode(MallState.smsKey(cc, mobile), code);
                u = state.userByMobile(cc, mobile);
            } else if (email != null) {
                state.useCode(MallState.emailKey(email), code);
                u = state.userByEmail(email);
            } else {
                throw ApiError.badRequest("mobileNumber or email is required");
            }
            if (u == null) {
                u = newUser(state, call);
                u.avatar = call.param("avatar");
                if (mobile != null && cc != null) {
                    u.countryCode = cc;
                    u.mobile = mobile;
                    u.mobileVerified = true;
                } else {
                    u.email = email;
                    u.emailVerified = true;
                }
            }
            setThird(u, source, openId);
            return Reply.json(Views.login(state, u, state.login(u)));
        });

        // UserApi.bindingSocial: type is the source (1 WeChat, 2 QQ, 3 Google) to bind.
        r.put("third-party-login", call -> {
            Model.User me = call.requireUser();
            String type = call.required("type");
            String openId = call.required("openId");
            third(type);
            for (Model.User u : state.users.values()) {
                if (u != me && openId.equals(third(u, type))) {
                    throw ApiError.conflict("该账号已绑定其他用户");
                }
            }
            setThird(me, type, openId);
            return Reply.json(Views.user(state, me));
        });

        // UserApi.saveUserInfo / setShowPhone / setShowEmail: the fields sent change.
        r.put("user/info", call -> {
            Model.User u = call.requireUser();
            String gender = call.param("gender");
            if (gender != null && !gender.matches("[123]")) {
                throw ApiError.unprocessable("性别不正确");
            }
            u.gender = gender == null ? u.gender : gender;
            u.nickname = call.param("nickname", u.nickname);
            u.avatar = call.param("avatar", u.avatar);
            u.mobileShowed = call.param("mobileShowed") == null ? u.mobileShowed : "1".equals(call.param("mobileShowed"));
            u.emailShowed = call.param("emailShowed") == null ? u.emailShowed : "1".equals(call.param("emailShowed"));
            return Reply.json(Views.user(state, u));
        });

        // UserApi.uploadingIcon: image is a Base64 JPEG or PNG; it becomes the avatar.
        r.post("user/avatar", call -> {
            Model.User u = call.requireUser();
            byte[] b;
            try {
                b = Base64.getMimeDecoder().decode(call.required("image"));
            } catch (IllegalArgumentException e) {
                throw ApiError.unprocessable("图片格式不正确");
            }
            String type = MallState.imageType(b);
            if (!type.startsWith("image/")) {
                throw ApiError.unprocessable("图片格式不正确");
            }
            u.avatar = state.keep("avatar-" + u.id + "-" + state.newId("") + (type.equals("image/jpeg") ? ".jpg" : ".png"), b, type);
            return Reply.json(Views.user(state, u));
        });

        // UserApi.bindingPhone: binds (or changes) the number with its code; password optional.
        r.put("user/mobile", call -> {
            Model.User u = call.requireUser();
            String cc = call.required("countryCode");
            String mobile = call.required("mobileNumber");
            String password = call.param("password") == null ? null : password(call, "password");
            Model.User other = state.userByMobile(cc, mobile);
            if (other != null && other != u) {
                throw ApiError.conflict("该手机号已被其他账号绑定");
            }
            state.useCode(MallState.smsKey(cc, mobile), call.required("code"));
            u.countryCode = cc;
            u.mobile = mobile;
            u.mobileVerified = true;
            u.password = password == null ? u.password : password;
            return Reply.json(Views.user(state, u));
        });

        // UserApi.bindingMail: same for the email address.
        r.put("user/email", call -> {
            Model.User u = call.requireUser();
            String email = email(call);
            String password = call.param("password") == null ? null : password(call, "password");
            Model.User other = state.userByEmail(email);
            if (other != null && other != u) {
                throw ApiError.conflict("该邮箱已被其他账号绑定");
            }
            state.useCode(MallState.emailKey(email), call.required("code"));
            u.email = email;
            u.emailVerified = true;
            u.password = password == null ? u.password : password;
            return Reply.json(Views.user(state, u));
        });

        // UserApi.forgetPassToPhone: a new password with the code of sms (exist 0).
        r.put("user/password/mobile", call -> {
            String cc = call.required("countryCode");
            String mobile = call.required("mobileNumber");
            String password = password(call, "newPassword");
            Model.User u = state.userByMobile(cc, mobile);
            if (u == null) {
                throw ApiError.notFound("该手机号尚未注册");
            }
            state.useCode(MallState.smsKey(cc, mobile), call.required("code"));
            u.password = password;
            return Reply.ok();
        });

        // UserApi.forgetPassToMail: same by email.
        r.put("user/password/email", call -> {
            String email = email(call);
            String password = password(call, "newPassword");
            Model.User u = state.userByEmail(email);
            if (u == null) {
                throw ApiError.notFound("该邮箱尚未注册");
            }
            state.useCode(MallState.emailKey(email), call.required("code"));
            u.password = password;
            return Reply.ok();
        });

        // UserApi.changePass: the old password must match; the other sessions end and the
        // answer is a new login (the app stores it whole).
        r.put("user/password", call -> {
            Model.User u = call.requireUser();
            String password = password(call, "newPassword");
            if (u.password == null || !u.password.equals(call.param("oldPassword"))) {
                throw ApiError.unprocessable("原密码错误");
            }
            u.password = password;
            state.sessions.values().removeIf(s -> s.userId.equals(u.id));
            return Reply.json(Views.login(state, u, state.login(u)));
        });

        // UserApi.setPass: the first password of an account made by third-party login.
        r.put("user/third-party-password", call -> {
            Model.User u = call.requireUser();
            u.password = password(call, "newPassword");
            return Reply.json(Views.user(state, u));
        });

        // UserApi.getUserSetting / updateUserSetting: the push switches (UserSettingBean).
        Map<String, Map<String, Boolean>> settings = new HashMap<>();
        r.get("settings", call -> {
            Model.User u = call.user();
            return Reply.json(settings(u, u == null ? defaults() : settings.computeIfAbsent(u.id, k -> defaults())));
        });
        r.post("setting", call -> {
            Model.User u = call.requireUser();
            Map<String, Boolean> mine = settings.computeIfAbsent(u.id, k -> defaults());
            String param = call.required("param");
            if (!mine.containsKey(param)) {
                throw ApiError.badRequest("no such setting: " + param);
            }
            mine.put(param, "1".equals(call.param("value")));
            return Reply.json(settings(u, mine));
        });
    }

    private static Model.User newUser(MallState state, Call call) {
        Model.User u = state.createUser();
        u.nickname = call.param("nickname");
        u.gender = call.param("gender", "3");
        return u;
    }

    private static String email(Call call) {
        String email = call.required("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.unprocessable("邮箱格式不正确");
        }
        return email;
    }

    /** A new password: at least 6 characters. */
    private static String password(Call call, String name) {
        String p = call.required(name);
        if (p.length() < 6) {
            throw ApiError.unprocessable("密码至少6位");
        }
        return p;
    }

    /** Checks a third-party source: 1 WeChat, 2 QQ, 3 Google. */
    private static void third(String source) {
        if (!source.matches("[123]")) {
            throw ApiError.badRequest("no such source: " + source);
        }
    }

    private static String third(Model.User u, String source) {
        return "1".equals(source) ? u.wechat : "2".equals(source) ? u.qq : u.google;
    }

    private static void setThird(Model.User u, String source, String openId) {
        if ("1".equals(source)) {
            u.wechat = openId;
        } else if ("2".equals(source)) {
            u.qq = openId;
        } else {
            u.google = openId;
        }
    }

    private static Map<String, Boolean> defaults() {
        Map<String, Boolean> m = new LinkedHashMap<>();
        for (String s : SETTINGS) {
            m.put(s, !"pushDisabledDuringNight".equals(s));
        }
        return m;
    }

    /** UserSettingBean: the grid, and the push tags ("1" = that kind of push is off). */
    private static JsonObject settings(Model.User u, Map<String, Boolean> m) {
        JsonObject o = new JsonObject();
        JsonArray grid = new JsonArray();
        for (Map.Entry<String, Boolean> e : m.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("param", e.getKey());
            g.addProperty("value", e.getValue());
            grid.add(g);
        }
        o.add("settingGrid", grid);
        JsonObject tags = new JsonObject();
        tags.addProperty("user", u == null ? "" : u.id);
        tags.addProperty("disabled", m.get("pushEnabled") ? "" : "1");
        tags.addProperty("disabledChat", m.get("pushServicesEnabled") ? "" : "1");
        tags.addProperty("disabledNews", m.get("pushOrderStatusEnabled") ? "" : "1");
        tags.addProperty("disabledMarketing", m.get("pushListingsEnabled") ? "" : "1");
        tags.addProperty("disabledDuringNight", m.get("pushDisabledDuringNight") ? "1" : "");
        o.add("onesignalPushTags", tags);
        return o;
    }
}
