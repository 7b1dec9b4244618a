/*
 * Client for the social feed endpoints: each method builds a path with UrlsConfig.URL_GET and
 * sends it through AlroLixNewHttpUtils with the caller's listener, using GET to read, POST to
 * create, PUT to edit and DELETE to remove. Toggle pairs such as thumb and thumbCancel, collect
 * and collectCancel, or userLink and userLinkCancel hit the same path and differ only by POST
 * versus DELETE. The Map-taking publish and edit send a Gson-encoded JSON body, while the other
 * writes send a String map.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged lists here take a zero-based page index and a fixed page of 10: offset =
 * page * 10, so page 2 asks for items 20 to 29. Above 214748364 the multiplication
 * overflows int and the offset turns negative.
 */
@SuppressWarnings("JavaDoc")
public class FeedApi {

    /**
     * feed
     */
    public static void publish(String body, String global, String images, String relatedListingNo,
                               String relatedReportId, HttpNewListener httpListener) {
        // Each optional field goes in only when non-null and non-empty, so an all-empty call posts
        // an empty map.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(body)) params.put("body", body);
        if (!TextUtils.isEmpty(global)) params.put("global", global);
        if (!TextUtils.isEmpty(images)) params.put("images", images);
        // The keys differ from the argument names: relatedListingNo goes out as card and
        // relatedReportId as cardId.
        if (!TextUtils.isEmpty(relatedListingNo)) params.put("card", relatedListingNo);
        if (!TextUtils.isEmpty(relatedReportId)) params.put("cardId", relatedReportId);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds"), params, httpListener);
    }

    public static void publish(Map<String, Object> params, HttpNewListener httpListener) {
        // Same feeds path as the field-based overload, but the whole map becomes one JSON body, so
        // nested values and non-string types pass through.
        AlroLixNewHttpUtils.postJson(UrlsConfig.URL_GET("feeds"), BaseApplication.getGson().toJson(params), httpListener);
    }

    public static void details(String feedId, HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds", feedId), httpListener);
    }

    /**
     * Posts to feeds/{feedId}/reposts; with no body or global text the repost is sent with an
     * empty map.
     */
    public static void repost(String feedId, String body, String global, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(body)) params.put("body", body);
        if (!TextUtils.isEmpty(global)) params.put("global", global);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds", feedId, "reposts"), params, httpListener);
    }

    public static void edit(String feedId, Map<String, Object> params, HttpNewListener httpListener) {
        // Edits use PUT on feeds/{feedId} with the same Gson encoding as the JSON publish.
        AlroLixNewHttpUtils.putJson(UrlsConfig.URL_GET("feeds", feedId), BaseApplication.getGson().toJson(params), httpListener);
    }

    public static void delete(String feedId, HttpNewListener httpListener) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("feeds", feedId), httpListener);
    }

    public static void repostList(String feedId, int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // A negative page gives a negative offset too, e.g. page -1 yields offset -10; nothing
        // here clamps it.
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds", feedId, "reposts", params), httpListener);
    }

    public static void selfList(int page, String status, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        // status narrows the list only when given; null or empty omits it.
        if (!TextUtils.isEmpty(status)) params.put("status", status);
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/self", params), httpListener);
    }

    public static void uploadingPic(String imageSrc, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("src", imageSrc);
        // The image reference goes out as field src with no check, so a null value is put as is.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds/image"), params, httpListener);
    }

    public static void videoSignature(HttpNewListener httpListener) {
        // Takes no input; it only fetches an upload signature from vod/upload/signature.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("vod/upload/signature"), httpListener);
    }

    public static void userSearch(String name, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Unlike the optional fields elsewhere, keyword is always put, even when null or empty.
        params.put("keyword", name);
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/users", params), httpListener);
    }

    public static void atMeList(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/ats", params), httpListener);
    }

    public static void commentMeList(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/comments/received", params), httpListener);
    }

    public static void thumbMeList(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/thumbs/received", params), httpListener);
    }

    public static void recommendFeedList(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recommended", params), httpListener);
    }

    public static void recommendFeedNew(String lastId, HttpNewListener httpListener) {
        // A null or empty lastId returns before any request, so the listener is never called and a
        // caller waiting on it gets no callback.
        if (TextUtils.isEmpty(lastId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", lastId);
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recommended/new", params), httpListener);
    }

    /**
     * Reads the same feeds path that publish posts to; only the HTTP method and the paging query
     * differ.
     */
    public static void linkUserFeedList(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds", params), httpListener);
    }

    public static void linkUserFeedNew(String lastId, HttpNewListener httpListener) {
        // Same early return as recommendFeedNew: no id means no request and no callback.
        if (TextUtils.isEmpty(lastId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", lastId);
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/new", params), httpListener);
    }

    public static void recommendRecipe(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recipes", params), httpListener);
    }

    public static void recommendRecipeFromLife(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        // type is fixed to recommend, so this endpoint is never asked for another list type from
        // here.
        params.put("type", "recommend");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recipes/list", params), httpListener);
    }

    public static void recommendRecipeFromLifeChoiceness(HttpNewListener httpListener) {
        // Unpaged: one GET with no query parameters.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recipes/recommend"), httpListener);
    }

    public static void recommendFeedListFromMain(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        // Path is feeds/recommend, distinct from the feeds/recommended used by recommendFeedList.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recommend", params), httpListener);
    }

    public static void userDetails(String userId, HttpNewListener httpListener) {
        // Like agentDetails, passes true as the extra argument, while the paged calls here use the
        // two-argument get.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/users", userId),true, httpListener);
    }

    public static void userFeedList(String userId, int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        // The paging query hangs off feeds/users/{userId}/feeds.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/users", userId, "feeds", params), httpListener);
    }

    public static void userLink(String liveId, String userId, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // liveId is optional and left out when empty, so the one-id overload posts an empty map.
        if (!TextUtils.isEmpty(liveId)) params.put("liveId", liveId);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds/users", userId, "f"), params, httpListener);
    }

    public static void userLink(String userId, HttpNewListener httpListener) {
        userLink(null, userId, httpListener);
    }

    public static void userLinkCancel(String userId, HttpNewListener httpListener) {
        // Same feeds/users/{userId}/f path as userLink, removed with DELETE.
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("feeds/users", userId, "f"), httpListener);
    }

    public static void userCollectList(int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/collections", params), httpListener);
    }

    public static void thumb(String feedId, HttpNewListener httpListener) {
        // The POST carries an empty map, since the path alone names the feed.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds", feedId, "thumbs"), new HashMap<>(), httpListener);
    }

    public static void report(Map<String, String> params, HttpNewListener httpListener) {
        // The caller builds the whole map; it goes to report-listing, outside the feeds paths.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("report-listing"), params, httpListener);
    }

    public static void reportReasons(HttpNewListener httpListener) {
        // Reasons come from report-listing-reasons with true as the extra argument, like
        // userDetails.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("report-listing-reasons"),true, httpListener);
    }

    public static void thumbCancel(String feedId, HttpNewListener httpListener) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("feeds", feedId, "thumbs"), httpListener);
    }

    public static void thumbList(String feedId, int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        // Lists who thumbed a feed: the same path as thumb and thumbCancel, read with GET.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds", feedId, "thumbs", params), httpListener);
    }

    public static void comment(String feedId, String body, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // body is put even when null or empty; no check guards an empty comment.
        params.put("body", body);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds", feedId, "comments"), params, httpListener);
    }

    public static void commentList(String feedId, int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds", feedId, "comments", params), httpListener);
    }

    public static void commentTower(String commentId, String body, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        // Replies nest under a comment at feeds/comments/{commentId}/comments, parallel to feed
        // comments at feeds/{feedId}/comments.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds/comments", commentId, "comments"), params, httpListener);
    }

    public static void commentTowerList(String commentId, int page, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * 10));
        params.put("limit", String.valueOf(10));
        // Reads that nested reply list with the same offset and limit paging.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/comments", commentId, "comments", params), httpListener);
    }

    public static void collect(String feedId, HttpNewListener httpListener) {
        // Same empty-map POST pattern as thumb, on the collections path.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds", feedId, "collections"), new HashMap<>(), httpListener);
    }

    public static void collectCancel(String feedId, HttpNewListener httpListener) {
        // Undoes collect with DELETE on the same path.
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("feeds", feedId, "collections"), httpListener);
    }
}
