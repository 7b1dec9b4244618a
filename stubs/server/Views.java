/*
 * Stands in for the response shapes of the app's own backend (replacement server, see
 * MallServer): turns the records in MallState into the JSON the app's beans read, under the
 * beans' field names (UserInfoBean, FreshLocationBean, ADBean, NoticeBean, VersionBean ...).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

final class Views {

    private Views() {
    }

    /** A seed image name ("images/x.png") as a URL on this server; full URLs stay as they are. */
    static String img(MallState state, String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return state.publicUrl + "/" + (name.startsWith("/") ? name.substring(1) : name);
    }

    static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String genderName(String gender) {
        if ("1".equals(gender)) {
            return "Male";
        }
        if ("2".equals(gender)) {
            return "Female";
        }
        return "";
    }

    /** UserInfoBean: the profile that user/info returns and the app stores whole. */
    static JsonObject user(MallState state, Model.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("uuid", u.uuid);
        o.addProperty("ws_token", u.wsToken);
        o.addProperty("nickname", u.nickname);
        o.addProperty("realNickname", u.nickname);
        o.addProperty("wechat_number", u.wechatNumber);
        o.addProperty("avatar", img(state, u.avatar));
        o.addProperty("gender", genderName(u.gender));
        o.addProperty("brief", u.brief);
        o.addProperty("email", u.email);
        o.addProperty("mobile_number", u.mobile);
        o.addProperty("is_email_verified", u.emailVerified && u.email != null);
        o.addProperty("is_mobile_verified", u.mobileVerified && u.mobile != null);
        o.addProperty("is_set_password", u.password != null && !u.password.isEmpty());
        o.addProperty("email_showed", u.emailShowed);
        o.addProperty("mobile_showed", u.mobileShowed);
        o.addProperty("google", u.google);
        o.addProperty("wechat", u.wechat);
        o.addProperty("qq", u.qq);
        o.addProperty("is_business_user", u.businessUser);
        o.addProperty("commander_status", u.commanderStatus);
        o.addProperty("commander_applicable", u.commanderApplicable);
        o.addProperty("commander_code", u.commanderCode);
        o.addProperty("commander_name", u.commanderName);
        o.addProperty("commander_phone", u.commanderPhone);
        o.addProperty("commander_bank", u.commanderBank);
        o.addProperty("commander_bank_account_name", u.commanderBankAccountName);
        o.addProperty("commander_bank_account_number", u.commanderBankAccountNumber);
        o.addProperty("chat_num", u.unreadChats);
        o.addProperty("notification_num", u.unreadNotifications);
        return o;
    }

    /** The login answer: the profile plus the session keys UserDataHelper.savedToken reads. */
    static JsonObject login(MallState state, Model.User u, Model.Session s) {
        JsonObject o = user(state, u);
        o.addProperty("token", s.token);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("token_expires_in", Math.max(0, (s.expiresAt - System.currentTimeMillis()) / 1000L));
        return o;
    }

    /** FreshLocationBean: one shipping address. */
    static JsonObject address(Model.Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("tag", a.tag);
        o.addProperty("consignee", a.consignee);
        o.addProperty("mobile", a.mobile);
        o.addProperty("address", a.address);
        o.addProperty("note", a.note);
        o.addProperty("placeId", a.placeId);
        o.addProperty("lat", String.valueOf(a.lat));
        o.addProperty("lng", String.valueOf(a.lng));
        o.addProperty("isDefault", a.isDefault);
        return o;
    }

    /** ADBean: ad_id is the ad's own id, type/id/url the link it opens. */
    static JsonObject ad(MallState state, Model.Ad a) {
        JsonObject o = new JsonObject();
        o.addProperty("ad_id", a.ad_id);
        o.addProperty("title", a.title);
        o.addProperty("img", img(state, a.img));
        o.addProperty("type", a.type);
        o.addProperty("id", a.id);
        o.addProperty("url", a.url);
        return o;
    }

    static JsonArray ads(MallState state, List<Model.Ad> list) {
        JsonArray arr = new JsonArray();
        if (list != null) {
            for (Model.Ad a : list) {
                arr.add(ad(state, a));
            }
        }
        return arr;
    }
}
