package com.alrolix.baseutils.bean;

/**
 * A notice that someone mentioned the user in a post: who and when, as in FeedThumbBean, and the post.
 */
public class FeedNoticeAtBean extends FeedThumbBean {
    private FeedBean feed;

    public FeedBean getFeed() {
        return feed;
    }

    public void setFeed(FeedBean feed) {
        this.feed = feed;
    }
}
