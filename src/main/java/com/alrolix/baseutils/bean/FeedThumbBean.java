/*
 * Base holder for who acted on a post and when; the repost and notice classes extend it and add
 * their own fields.
 */
package com.alrolix.baseutils.bean;

/**
 * A thumb given to a post, with who gave it.
 */
public class FeedThumbBean {
    private String id;
    private FeedUserBean from;
    /**
     * Kept as text; parse it before using it as a time.
     */
    private String create_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FeedUserBean getFrom() {
        return from;
    }

    public void setFrom(FeedUserBean from) {
        this.from = from;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }
}
