/*
 * Builds ad request URLs with UrlsConfig.URL_GET and issues GETs through AlroLixNewHttpUtils,
 * passing the caller's listener on. Shorter overloads fill defaults: adDetails(id) uses true and
 * no extra params, and adList(place) sends no limit. Only the four-argument adDetails lets callers
 * choose the boolean; adList and adFreshDetails always pass true.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("JavaDoc")
public class AdApi {

    public static void adDetails(String adId, HttpNewListener httpListener) {
        adDetails(adId, true, httpListener);
    }

    public static void adFreshDetails(String adId, String categoryId, String keyword, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Null or empty filters are left out of the query rather than sent blank.
        if (!TextUtils.isEmpty(categoryId)) params.put("groceriesCategoryId", categoryId);
        if (!TextUtils.isEmpty(keyword)) params.put("keyword", keyword);
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("ads", adId, params), true, httpListener);
    }

    public static void adList(String place, HttpNewListener httpListener) {
        adList(place, null, httpListener);
    }

    public static void adDetails(String adId, boolean show, HttpNewListener httpListener) {
        adDetails(adId, show, null, httpListener);
    }

    public static void adList(String place, String limit, HttpNewListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(limit)) params.put("limit", limit);
        // The place value is a path segment under multiple-ads, not a query parameter.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("multiple-ads", place, params), true, httpListener);
    }

    public static void adDetails(String adId, boolean show, Map<String, String> params, HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("ads", adId, params), show, httpListener);
    }
}
