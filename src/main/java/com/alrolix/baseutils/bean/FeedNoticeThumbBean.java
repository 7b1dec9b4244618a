package com.alrolix.baseutils.bean;

/**
 * A notice that someone thumbed the user's post (the same fields as a mention).
 */
public class FeedNoticeThumbBean extends FeedNoticeAtBean {
}
