/*
 * String type tags for news-feed cards, each value distinct. A match depends on exact spelling and
 * case, so "recommendHouse" and "recommendhouse" are different tags.
 */
package com.alrolix.baseutils.model;

public class NewsCardType {
    @Deprecated
    public static final String NEWS = "article";
    public static final String AD = "localAd";

    public static final String HOUSE = "house";
    public static final String MOTOR = "motor";
    /**
     * The value here is "marketplace", not the constant's name, so tag comparisons must use the
     * value.
     */
    public static final String IDLES = "marketplace";
    public static final String OFFICE = "office";

    public static final String SOLD = "sold";
    public static final String ESTIMATE = "estimate";

    public static final String EVENT_OPEN_COURSE = "opencourse";
    public static final String EVENT_LIVE = "live";

    public static final String FEED = "feed";
    public static final String AGENT = "agent";
    /**
     * VOTE and VOTING are separate tags; a "voting" card does not match VOTE.
     */
    public static final String VOTE = "vote";
    public static final String VOTING = "voting";

    public static final String KNOWLEDGE_NEWS = "knowledge_news";
    public static final String KNOWLEDGE_TOPIC = "knowledge_topic";

    public static final String RECOMMEND_HOUSE = "recommendHouse";//推荐房子
    public static final String RECOMMEND_MOTOR = "recommendMotor";//推荐车

    public static final String SPECIAL_EVENT_MORE = "specialList";// 查看更多特价活动


    /**
     * Only FRESH_SPECIAL starts with "special"; the other three FRESH_ tags start with
     * "groceries".
     */
    public static final String FRESH_SPECIAL = "specialEvent";//鲜特价活动
    public static final String FRESH_GOODS = "groceriesListing";//鲜商品
    public static final String FRESH_DEALER = "groceriesDealer";//鲜商家
    public static final String FRESH_VOUCHER = "groceriesVoucher";//鲜优惠券
}
