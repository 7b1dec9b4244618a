package com.alrolix.baseutils.bean;

/**
 * A repost of a post: who and when, as in FeedThumbBean, and what they wrote.
 */
public class FeedRepostBean extends FeedThumbBean {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
