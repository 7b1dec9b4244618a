package com.alrolix.baseutils.bean;

/**
 * A notice that someone commented on the user's post: a mention's fields and the comment.
 */
public class FeedNoticeCommentBean extends FeedNoticeAtBean {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
