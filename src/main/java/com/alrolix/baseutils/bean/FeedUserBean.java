/*
 * Serializable public profile of a feed user, used as the author type of posts, comments and
 * thumbs. Counters stay text as sent. The role flags and the nested agent and flatmate parts are
 * separate fields, and nothing here ties a flag to its part, so each part is read null-checked.
 * FlatmateInfo groups the flatmate profile as RoomieBusinessBean values. Everything held here must
 * be serializable for the whole profile to serialize.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's public profile. relation is the viewer's follow state: "f" following, "both" mutual,
 * "self" it is the viewer, null none. f_count and fed_count count followed users and followers.
 */
public class FeedUserBean implements Serializable {
    /**
     * id and user_id are two separate fields; nothing here relates one to the other.
     */
    private String id;
    private String user_id;
    private String nickname;
    private String avatar;
    private String brief;
    private String banner;
    /**
     * Text that may be null, so compare it with a constant's equals rather than with ==.
     */
    private String relation;
    /**
     * Both counts are text; parse them before doing arithmetic, and expect null when the server
     * sent nothing.
     */
    private String f_count;
    private String fed_count;
    private String job_type;
    private String job_title;
    private String wechat;
    private String website;
    /**
     * Chat account; empty when the user cannot be messaged.
     */
    private String netease_id;
    /**
     * The boolean getters read isIs_agent and so on because the field names already begin with
     * is_.
     */
    private boolean is_agent;
    private boolean is_news_author;
    private boolean is_news_platform_user;
    private boolean is_office;
    /**
     * Filled independently of is_agent in this class; read it null-checked.
     */
    private FeedAgentBean agent;
    private FlatmateInfo flatmate_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getF_count() {
        return f_count;
    }

    public void setF_count(String f_count) {
        this.f_count = f_count;
    }

    public String getFed_count() {
        return fed_count;
    }

    public void setFed_count(String fed_count) {
        this.fed_count = fed_count;
    }

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public boolean isIs_agent() {
        return is_agent;
    }

    public void setIs_agent(boolean is_agent) {
        this.is_agent = is_agent;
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

    public FeedAgentBean getAgent() {
        return agent;
    }

    public void setAgent(FeedAgentBean agent) {
        this.agent = agent;
    }

    public FlatmateInfo getFlatmate_info() {
        return flatmate_info;
    }

    public void setFlatmate_info(FlatmateInfo flatmate_info) {
        this.flatmate_info = flatmate_info;
    }

    /**
     * Flatmate profile: where the user lives and what kind of flatmate they are.
     */
    public static class FlatmateInfo implements Serializable {
        /**
         * Every place the user lives, each as a RoomieBusinessBean; serializing a profile needs
         * both the list and its elements to be serializable.
         */
        private List<RoomieBusinessBean> live_at;
        /**
         * A single RoomieBusinessBean naming the kind of flatmate; it must be serializable too
         * when set.
         */
        private RoomieBusinessBean type;

        public List<RoomieBusinessBean> getLive_at() {
            return live_at;
        }

        public void setLive_at(List<RoomieBusinessBean> live_at) {
            this.live_at = live_at;
        }

        public RoomieBusinessBean getType() {
            return type;
        }

        public void setType(RoomieBusinessBean type) {
            this.type = type;
        }
    }
}
