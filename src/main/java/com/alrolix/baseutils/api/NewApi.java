/*
 * Wraps the app's content endpoints (live stream, votes, vaccine centres, covid, and detail cards
 * for knowledge, listings, events, agents, trade records and used goods) as single request calls.
 * Each method fills a string map of query or form fields, lets UrlsConfig.URL_GET join the path,
 * any id segments and that map into a URL, and hands it to AlroLixNewHttpUtils with the caller's
 * listener. No method returns a value, so results and errors reach the caller only through the
 * listener. The class keeps no state beyond its lazily created singleton.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class NewApi {

    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees the fully
     * constructed object.
     */
    private static volatile NewApi instance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static NewApi getInstance() {
        if (instance == null) {
            synchronized (NewApi.class) {
                if (instance == null) {
                    instance = new NewApi();
                }
            }
        }
        return instance;
    }

    //直播-拉流
    @Deprecated
    public void livePull(HttpNewListener httpListener) {
        // The query string is written into the path itself instead of being passed as a params
        // map.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("live-gen/pull-url?source=android"), httpListener);
    }

    //直播-推流
    @Deprecated
    public void livePush(HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("live-gen/push-url?source=android"), httpListener);
    }

    //投票 列表
    public void voteList(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Pages are fixed at 10 items and page is zero-based: page 0 gives offset 0, page 2 gives
        // offset 20 and limit 10.
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("votes", params), httpListener);
    }

    //投票 问题
    public void voteDetails(String id, HttpNewListener httpListener) {
        // The id is passed as an extra path argument rather than a query field, so the request
        // targets the single vote under "votes".
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("votes", id), httpListener);
    }

    //投票 提交
    public void voteSubmit(String id, String votes, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("votes", votes);
        // Builds a three-part path from "votes", the id and "vote", and sends the votes string
        // unchanged as one form field in a POST.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("votes", id, "vote"), params, httpListener);
    }

    /**
     * 疫苗
     */
    public void vaccine(String lat, String lng, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Coordinates travel as the caller's strings with no parsing or range check.
        params.put("lat", lat);
        params.put("lng", lng);
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("map/vaccine-centers", params),
                httpListener);
    }

    /**
     * Covid
     */
    public void covid(String tag, HttpNewListener httpListener) {
        // The only call here that passes both the true flag and a caller tag; the tag is forwarded
        // as given.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("covid"), true, tag, httpListener);
    }

    /**
     * Knowledge 推荐
     */
    public void cardFromRecommend(@NotNull String tag, String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // typeId and offset are always "0", so this always requests the first slice of the
        // listing.
        params.put("typeId", "0");
        params.put("offset", "0");
        params.put("tag", tag);
        // The id argument is sent as the "limit" field, not as a path segment.
        params.put("limit", id);
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("waterfall-listings", params), true, httpListener);
    }

    /**
     * Knowledge Topics
     */
    public void cardFromKnowledgeTopics(String id, HttpNewListener httpListener) {
        // This and every card method below, down to used goods, sends fromNews=1, passes the id as
        // a path segment next to the map, and uses the true flag.
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("knowledge/topics", id, params), true, httpListener);
    }

    /**
     * Knowledge News
     */
    public void cardFromKnowledgeNews(String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("knowledge/news", id, params), true, httpListener);
    }

    /**
     * house
     */
    public void cardFromHouse(String id, String accessSource, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // accessSource is added only when it is neither null nor empty; fromNews is sent either
        // way, so the map is never empty.
        if (!TextUtils.isEmpty(accessSource)) {
            params.put("accessSource", accessSource);
        }
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("house", id, params), true, httpListener);
    }

    /**
     * office
     */
    public void cardFromOffice(String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("office", id, params), true, httpListener);
    }

    /**
     * car
     */
    public void cardFromCar(String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors", id, params), true, httpListener);
    }

    /**
     * property
     */
    public void cardFromProperty(String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("property", id, params), true, httpListener);
    }

    /**
     * event
     */
    public void cardFromEvent(String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("meetup/events", id, params), true, httpListener);
    }

    /**
     * agent
     */
    public void cardFromAgent(String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent", id, params), true, httpListener);
    }

    /**
     * sold
     */
    public void cardFromSold(String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        // Sold cards are fetched from the "trading-record" path, not a path named after the
        // method.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("trading-record", id, params), true, httpListener);
    }
    /**
     * Used
     */
    public void cardFromUsedGoods(String id, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("fromNews", "1");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("used", id, params), true, httpListener);
    }

}
