/*
 * Stands in for the account API of the app's own backend (replacement server, see MallServer),
 * as UserApi calls it: log in with email/phone + password, log in with phone + SMS code, the
 * SMS / email code requests (the code is generated here, returned in the "code" key and checked
 * later), and the profile (user/info).
 */
package server;

final class AccountRoutes {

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
            return Reply.of("code", state.issueCode(MallState.smsKey(cc, mobile)));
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
            return Reply.of("code", state.issueCode(MallState.smsKey(cc, mobile)));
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
            return Reply.of("code", state.issueCode(MallState.emailKey(email)));
        });

        // UserApi.getUserInfo: the profile of the token's user.
        r.get("user/info", call -> Reply.json(Views.user(state, call.requireUser())));
    }
}
