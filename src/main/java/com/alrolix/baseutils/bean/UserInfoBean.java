package com.alrolix.baseutils.bean;

import java.io.Serializable;
import android.text.TextUtils;

/**
 * The signed-in user's profile (user/info), also kept as JSON by UserDataHelper, or another user's
 * profile in chat. gender is "Male" or "Female". commander_status is "1" applied, "2" approved,
 * "3" frozen.
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String uuid;
    /**
     * Token of the message socket.
     */
    private String ws_token;
    private String nickname;
    /**
     * The user's own nickname, where nickname may show an alias.
     */
    private String realNickname;
    /**
     * The name the viewer gave this user.
     */
    private String alias;
    private String avatar;
    private String gender = "";
    private String brief;
    private String email;
    private String mobile_number;
    private String wechat_number;
    private String google;
    private String wechat;
    private String qq;
    private boolean is_email_verified;
    private boolean is_mobile_verified;
    private boolean is_set_password;
    /**
     * Blocked by the viewer.
     */
    private boolean blocked;
    private boolean mobile_showed;
    private boolean email_showed;
    private boolean is_news_author;
    private boolean is_news_platform_user;
    private boolean is_office;
    private boolean is_business_user;
    private FeedUserBean.FlatmateInfo flatmate_info;
    private String commander_status;
    private boolean commander_applicable;
    private String commander_code;
    private String commander_name;
    private String commander_phone;
    private String commander_bank;
    private String commander_bank_account_name;
    private String commander_bank_account_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWs_token() {
        return ws_token;
    }

    public void setWs_token(String ws_token) {
        this.ws_token = ws_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealNickname() {
        return realNickname;
    }

    public void setRealNickname(String realNickname) {
        this.realNickname = realNickname;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getWechat_number() {
        return wechat_number;
    }

    public void setWechat_number(String wechat_number) {
        this.wechat_number = wechat_number;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public boolean is_email_verified() {
        return is_email_verified;
    }

    public void setIs_email_verified(boolean is_email_verified) {
        this.is_email_verified = is_email_verified;
    }

    public boolean is_mobile_verified() {
        return is_mobile_verified;
    }

    public void setIs_mobile_verified(boolean is_mobile_verified) {
        this.is_mobile_verified = is_mobile_verified;
    }

    public boolean is_set_password() {
        return is_set_password;
    }

    public void setIs_set_password(boolean is_set_password) {
        this.is_set_password = is_set_password;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isMobile_showed() {
        return mobile_showed;
    }

    public void setMobile_showed(boolean mobile_showed) {
        this.mobile_showed = mobile_showed;
    }

    public boolean isEmail_showed() {
        return email_showed;
    }

    public void setEmail_showed(boolean email_showed) {
        this.email_showed = email_showed;
    }

    public boolean isIs_news_author() {
        return is_news_author;
    }

    public void setIs_news_author(boolean is_news_author) {
        this.is_news_author = is_news_author;
    }

    public boolean isIs_news_platform_user() {
        return is_news_platform_user;
    }

    public void setIs_news_platform_user(boolean is_news_platform_user) {
        this.is_news_platform_user = is_news_platform_user;
    }

    public boolean isIs_office() {
        return is_office;
    }

    public void setIs_office(boolean is_office) {
        this.is_office = is_office;
    }

    public boolean isIs_business_user() {
        return is_business_user;
    }

    public void setIs_business_user(boolean is_business_user) {
        this.is_business_user = is_business_user;
    }

    public FeedUserBean.FlatmateInfo getFlatmate_info() {
        return flatmate_info;
    }

    public void setFlatmate_info(FeedUserBean.FlatmateInfo flatmate_info) {
        this.flatmate_info = flatmate_info;
    }

    public String getCommander_status() {
        return commander_status;
    }

    public void setCommander_status(String commander_status) {
        this.commander_status = commander_status;
    }

    public boolean isCommander_applicable() {
        return commander_applicable;
    }

    public void setCommander_applicable(boolean commander_applicable) {
        this.commander_applicable = commander_applicable;
    }

    public String getCommander_code() {
        return commander_code;
    }

    public void setCommander_code(String commander_code) {
        this.commander_code = commander_code;
    }

    public String getCommander_name() {
        return commander_name;
    }

    public void setCommander_name(String commander_name) {
        this.commander_name = commander_name;
    }

    public String getCommander_phone() {
        return commander_phone;
    }

    public void setCommander_phone(String commander_phone) {
        this.commander_phone = commander_phone;
    }

    public String getCommander_bank() {
        return commander_bank;
    }

    public void setCommander_bank(String commander_bank) {
        this.commander_bank = commander_bank;
    }

    public String getCommander_bank_account_name() {
        return commander_bank_account_name;
    }

    public void setCommander_bank_account_name(String commander_bank_account_name) {
        this.commander_bank_account_name = commander_bank_account_name;
    }

    public String getCommander_bank_account_number() {
        return commander_bank_account_number;
    }

    public void setCommander_bank_account_number(String commander_bank_account_number) {
        this.commander_bank_account_number = commander_bank_account_number;
    }

    /**
     * gender as the code the profile screens use: "1" male, "2" female, "" not set.
     */
    public String getUserSex() {
        if (TextUtils.equals(gender, "Male")) return "1";
        if (TextUtils.equals(gender, "Female")) return "2";
        return "";
    }
}
