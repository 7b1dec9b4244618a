/*
 * Holds one comment and nests its replies as the same type, so each reply has its own author, body
 * and time, and can have replies of its own. The reply count stays text as the server sends it and
 * can be larger than the nested list, so screens compare the two before offering more replies.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

/**
 * A comment on a post with its first replies; comments_count counts all replies.
 */
public class FeedCommentBean {
    private String id;
    private String body;
    /**
     * Unix seconds.
     */
    private String create_at;
    /**
     * Author of the comment, the same profile type used for the authors of posts.
     */
    private FeedUserBean from;
    /**
     * Holds only the replies sent with the comment and is null when none were sent, so check it
     * before iterating.
     */
    private List<FeedCommentBean> comments;
    /**
     * Text, not a number; parse it before comparing it with the size of comments.
     */
    private String comments_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public FeedUserBean getFrom() {
        return from;
    }

    public void setFrom(FeedUserBean from) {
        this.from = from;
    }

    public List<FeedCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<FeedCommentBean> comments) {
        this.comments = comments;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }
}
