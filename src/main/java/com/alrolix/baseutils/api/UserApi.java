/*
 * Wraps the account endpoints: login by password, SMS code, one-tap token or third-party identity,
 * registration by phone or email, verification codes, profile, password, privacy and setting
 * changes, notifications, phone-number exchange records, appointments and app update checks. Each
 * call fills a string map, builds the URL with UrlsConfig.URL_GET and sends it through
 * AlroLixNewHttpUtils using get, post, put or delete, with results delivered to the listener. Most
 * methods are reached through the lazily created singleton, but loginThree and loginOneTap are
 * static and need no instance. Two methods read the current user's id from UserDataHelper, so they
 * need stored user data before they are called. Optional fields are left out of the map when null
 * or empty rather than sent blank.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.ThreeLoginBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

//用户
public class UserApi {

    /**
     * Volatile so the double-checked read in getInstance never sees a partly built object.
     */
    private static volatile UserApi instance;


    /**
     * The second null check inside the lock keeps concurrent first calls from creating two
     * instances.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    /**
     * Older third-party login that posts to the same "thirdLogin" path as loginThree but only
     * drops avatar and email when null; empty strings, and null nickname or gender, are still put
     * into the map.
     */
    @Deprecated
    public void login(String source, String openId, String avatar, String nickname, String gender, String email, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("openId", openId);
        if (avatar != null) {
            params.put("avatar", avatar);
        }
        if (email != null) {
            params.put("email", email);
        }
        params.put("nickname", nickname);
        params.put("gender", gender);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("thirdLogin"), params, httpListener);
    }

    /**
     * get businessUser Token
     *
     * @param httpListener
     */
    public void getBusinessUserToken(HttpNewListener httpListener) {
        // Sends an empty map so the POST still carries a form body, with no fields.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("business-token"), new HashMap<>(), httpListener);
    }

    /**
     * 获取交换过的电话号码记录
     *
     * @param httpListener
     */
    public void getUserPhoneNumberHistory(String toUserId, String type, HttpNewListener httpListener) {//用type区分是真实手机号还是虚拟手机号
        //fetch-exchange-number
        Map<String, String> params = new HashMap<>();
        // type tells the server which kind of number to look up, per the parameter note on the
        // method.
        params.put("type", type);
        params.put("toUserId", toUserId);
        // fromUserId always comes from the stored current user; if getUserData() returns null this
        // line throws a NullPointerException before any request is sent.
        params.put("fromUserId", UserDataHelper.getUserData().getId());
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fetch-exchange-number", params), httpListener);
    }

    /**
     * 记录交换的电话号码
     *
     * @param type        方法打标是智能电话号码还是真实电话号码
     * @param httpListener
     */
    public void savedUserPhoneNumber(String toUserId, String type, String toNumber, String fromNumber, HttpNewListener httpListener) {
        //record-exchange-number
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("toNumber", toNumber);
        params.put("fromNumber", fromNumber);
        params.put("toUserId", toUserId);
        // Same rule as the lookup above: the sender's id is read from UserDataHelper at call time,
        // so stored user data is required.
        params.put("fromUserId", UserDataHelper.getUserData().getId());
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("record-exchange-number"), params, httpListener);
    }

    /**
     * 获取用户设置
     *
     * @param httpListener
     */
    public void getUserSetting(HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("settings"), httpListener);
    }

    /**
     * 获取生成的uuid
     *
     * @param httpListener
     */
    public void getUuid(HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("get-uuid"), httpListener);
    }

    /**
     * 登录
     *
     * @param httpListener
     */
    public void login(String userName, String password, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        // Credentials are placed in the form body of a POST, not in the URL.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("login"), params, httpListener);
    }

    /**
     * 更新刷新token
     *
     * @param httpListener
     */
    public void refreshToken(String token, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("refreshToken", token);
        // The refresh token is sent as form field "refreshToken" and the listener receives
        // whatever the server returns.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("token/refresh"), params, httpListener);
    }

    /**
     * 修改用户信息
     *
     * @param httpListener
     */
    public void saveUserInfo(String icon, String nickName, String sex, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Each profile field is sent only when non-null, so passing null for one leaves that field
        // out of the PUT; an empty string is still sent.
        if (icon != null) {
            params.put("avatar", icon);
        }
        if (nickName != null) {
            params.put("nickname", nickName);
        }
        if (sex != null) {
            params.put("gender", sex);
        }
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/info"), params, httpListener);
    }

    /**
     * 绑定社交媒体账户
     *
     * @param type
     * @param token
     */
    public void bindingSocial(String type, String token, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("openId", token);
        // The token argument is sent under the name "openId".
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("third-party-login"), params, httpListener);
    }

    /**
     * 绑定手机号
     *
     * @param password     可为空
     * @param httpListener
     */
    public void bindingPhone(String code, String countryCode, String mobileNumber, String password, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("countryCode", countryCode);
        params.put("mobileNumber", mobileNumber);
        // password is skipped when null or empty, so binding can be done without setting one.
        if (!TextUtils.isEmpty(password))
            params.put("password", password);
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/mobile"), params, httpListener);
    }

    /**
     * 绑定邮箱
     *
     * @param password     可为空
     * @param httpListener
     */
    public void bindingMail(String code, String email, String password, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("email", email);
        // Same optional password rule as bindingPhone: null or empty leaves the field out.
        if (!TextUtils.isEmpty(password))
            params.put("password", password);
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/email"), params, httpListener);
    }

    /**
     * 发短信验证码
     */
    public void sendCode(String countryCode, String mobileNumber, String exist, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("mobileNumber", mobileNumber);
        // exist is forwarded unchanged as a string flag for the server to apply.
        params.put("exist", exist);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("sms"), params, httpListener);
    }

    /**
     * 发短信验证码 注册用，查询phone是否已注册
     */
    public void sendCodeRegister(String countryCode, String mobileNumber, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Each "+" becomes "%2B" before the value goes into the GET query, e.g. "+852" turns into
        // "%2B852", so the plus is not read as a space; a null country code is put into the map as
        // null.
        params.put("countryCode", countryCode != null ? countryCode.replace("+", "%2B") : countryCode);
        params.put("mobileNumber", mobileNumber);
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("pre-register", params), httpListener);
    }

    /**
     * 发短信验证码 登录
     */
    public void sendCodeLogin(String countryCode, String mobileNumber, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Unlike sendCodeRegister, this sends the country code as a form field in a POST, so no
        // "+" escaping is done.
        params.put("countryCode", countryCode);
        params.put("mobileNumber", mobileNumber);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("login/sms/pre"), params, httpListener);
    }

    /**
     * 发邮件验证码 注册用，查询邮箱是否已注册
     */
    public void sendEmailCodeRegister(String email, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        // Email-based counterpart of sendCodeRegister, sent as a GET query field.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("pre-register-email", params), httpListener);
    }

    /**
     * 发邮件验证
     */
    public void sendEmailCode(String email, String exist, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("exist", exist);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("email"), params, httpListener);
    }

    /**
     * 验证码登录
     *
     * @param httpListener
     */
    public void codeLogin(String countryCode, String phone, String code, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("mobileNumber", phone);
        params.put("code", code);
        // Uses the same phone and country-code fields as sendCodeLogin, plus the received code.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("login/sms"), params, httpListener);
    }

    /**
     * 注册
     *
     * @param httpListener
     */
    public void register(String countryCode, String username, String nickname, String password, String code
            , HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("countryCode", countryCode);
        // The username argument is sent as mobileNumber, and gender is always "3" at registration.
        params.put("mobileNumber", username);
        params.put("nickname", nickname);
        params.put("password", password);
        params.put("gender", "3");
        params.put("code", code);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("users"), params, httpListener);
    }

    /**
     * Registers by email instead of phone, posting to "users-email" with the same fixed gender
     * "3".
     */
    public void registerFromEmail(String email, String nickname, String password, String code
            , HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("nickname", nickname);
        params.put("password", password);
        params.put("gender", "3");
        params.put("code", code);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("users-email"), params, httpListener);
    }

    /**
     * 消息列表
     *
     * @param httpListener
     */
    public void msgList(HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/notifications"), httpListener);
    }


    /**
     * 消息详情
     *
     * @param httpListener
     */
    public void msgDetails(String id, HttpNewListener httpListener) {
        // The id goes in as a path segment under "user/notification", the same path msgDel uses
        // with DELETE.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/notification", id), httpListener);
    }

    /**
     * 消息全部设为已读
     *
     * @param httpListener
     */
    public void msgAllRead(HttpNewListener httpListener) {
        // Marks every notification read through a GET, not a POST or PUT.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/notifications/read-all"), httpListener);
    }

    /**
     * 消息 删除
     *
     * @param id
     * @param httpListener
     */
    public void msgDel(String id, HttpNewListener httpListener) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("user/notification", id), httpListener);
    }

    /**
     * 修改电话是否公开
     *
     * @param httpListener
     */
    public void setShowPhone(String param, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobileShowed", param);
        // Same "user/info" PUT as saveUserInfo but sending only mobileShowed, so other profile
        // fields are not included.
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/info"), params, httpListener);
    }

    /**
     * 修改邮箱是否公开
     *
     * @param httpListener
     */
    public void setShowEmail(String param, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("emailShowed", param);
        // Same single-field PUT on "user/info" as setShowPhone, with emailShowed.
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/info"), params, httpListener);
    }

    /**
     * 拉取消息通知
     *
     * @param httpListener
     */
    public void getNotice(HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/notice"), httpListener);
    }

    /**
     * 获取用户信息
     *
     * @param httpListener
     */
    public void getUserInfo(HttpNewListener httpListener) {
        // Uses the true flag, which the other user calls leave off.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/info"), true, httpListener);
    }

    /**
     * 未登录用户获取短信验证码修改密码
     */
    public void forgetPassToPhone(String code, String countryCode, String mobileNumber, String newPassword, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("countryCode", countryCode);
        params.put("mobileNumber", mobileNumber);
        params.put("newPassword", newPassword);
        // Resets the password with a phone verification code; no login is assumed, unlike
        // changePass, which needs the old password.
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/password/mobile"), params, httpListener);
    }

    /**
     * 未登录用户获取邮件修改
     *
     * @param code
     * @param email
     * @param newPassword
     * @param httpListener
     */
    public void forgetPassToMail(String code, String email, String newPassword, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("email", email);
        params.put("newPassword", newPassword);
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/password/email"), params, httpListener);
    }

    /**
     * 修改头像
     **/
    public void uploadingIcon(String fileId, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("image", fileId);
        // Sends only a file id under "image", so the file must already be uploaded elsewhere.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("user/avatar"), params, httpListener);
    }

    /**
     * 广告
     *
     * @param httpListener
     * @return
     */
    public Disposable campaignList(String tag, HttpNewListener httpListener) {
        // The only method here that returns the Disposable from the HTTP helper, with the flag
        // false and the caller's tag, so the caller can hold or dispose the request.
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("in-app-messages"), false, tag, httpListener);
    }

    /**
     * 修改用户设置
     *
     * @param param
     * @param value
     * @param httpListener
     */
    public void updateUserSetting(String param, String value, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Empty param or value is left out, so a call with both empty posts an empty map.
        if (!TextUtils.isEmpty(param)) {
            params.put("param", param);
        }
        if (!TextUtils.isEmpty(value)) {
            params.put("value", value);
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("setting"), params, httpListener);
    }

    /**
     * 修改密码
     */
    public void changePass(String oldPassword, String newPassword, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/password"), params, httpListener);
    }

    /**
     * 设置三方登录账户的密码
     */
    public void setPass(String password, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("newPassword", password);
        // Sends the new password with no old one, on the third-party-password path rather than
        // "user/password".
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("user/third-party-password"), params, httpListener);
    }

    /**
     * 推送反馈
     *
     * @param messageId
     * @param httpListener
     */
    public void pushAnalyze(String messageId, HttpNewListener httpListener) {
        // An empty or null messageId ends the call with no request and no listener callback, so
        // callers must not wait for a reply in that case.
        if (TextUtils.isEmpty(messageId))
            return;
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("push-callback", messageId), httpListener);
    }

    /**
     * 登录 OpenId
     *
     * @param item
     * @param httpListener
     */
    public static void loginThree(ThreeLoginBean item, HttpNewListener httpListener) {
        // A null item returns with no request and no listener callback.
        if (item == null)
            return;
        Map<String, String> params = new HashMap<>();
        // Each field of the bean is copied only when not empty, so the posted map holds only the
        // filled-in values and can be empty.
        if (!TextUtils.isEmpty(item.getSource()))
            params.put("source", item.getSource());//远程登录接口（三方登录）
        if (!TextUtils.isEmpty(item.getOpenId()))
            params.put("openId", item.getOpenId());//远程登录接口（三方登录）
        if (!TextUtils.isEmpty(item.getAvatar()))
            params.put("avatar", item.getAvatar());
        if (!TextUtils.isEmpty(item.getEmail()))
            params.put("email", item.getEmail());//远程登录接口（三方登录）
        if (!TextUtils.isEmpty(item.getNickname()))
            params.put("nickname", item.getNickname());//远程登录接口（三方登录）
        if (!TextUtils.isEmpty(item.getGender()))
            params.put("gender", item.getGender());
        if (!TextUtils.isEmpty(item.getCode()))
            params.put("code", item.getCode());//验证码
        if (!TextUtils.isEmpty(item.getCountryCode()))
            params.put("countryCode", item.getCountryCode());//手机号参数，用于绑定
        if (!TextUtils.isEmpty(item.getPhone()))
            params.put("mobileNumber", item.getPhone());//手机号参数，用于绑定
        // Posts to the same "thirdLogin" path as the deprecated login method.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("thirdLogin"), params, httpListener);
    }

    /**
     * 一键登录
     *
     * @param accessToken
     * @param httpListener
     */
    public static void loginOneTap(String accessToken, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // The access token is sent under the field name "token".
        params.put("token", accessToken);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("one-tap"), params, httpListener);
    }

    /**
     * 举报用户
     *
     * @param id
     * @param body
     * @param httpListener
     */
    public void report(String id, String body, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        // The user id becomes a path segment after "report-user", and the report text goes in the
        // body field.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("report-user", id), params, httpListener);
    }

    /**
     * 查看我的预约
     */
    public void getMyAppointmentsList(HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/appointments/recent"), httpListener);
    }

    /**
     * 添加预约
     */
    public void addAppointment(String houseId, String start, String otherUserId, String address, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // type is always "1"; every other field is sent only when non-empty.
        params.put("type", "1");
        if (!TextUtils.isEmpty(houseId)) {
            params.put("houseId", houseId);
        }
        if (!TextUtils.isEmpty(start)) {
            params.put("start", start);
        }
        if (!TextUtils.isEmpty(otherUserId)) {
            params.put("otherUserId", otherUserId);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("user/appointment"), params, httpListener);
    }

    /**
     * app更新
     *
     * @param httpListener
     */
    public void appUpdate(HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("client", "1");
        // client is always sent as "1".
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("app-update", params), httpListener);
    }
}
