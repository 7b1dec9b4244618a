/*
 * Reports a shopping listing click as a GET to shopping/listing-click with listingId and dealerId
 * as query parameters, and discards the outcome, since both callbacks are empty.
 */
package com.alrolix.baseutils.analyze;

import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

@SuppressWarnings("ALL")
public class AnalyticsUtils {

    public static void logShoppingListingClick(String listingId, String dealerId) {
        Map<String, String> params = new HashMap<>();
        // Null ids are still put into the map as given.
        params.put("listingId", listingId);
        params.put("dealerId", dealerId);

        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/listing-click", params), new HttpNewListener() {
            @Override
            public void HttpSucceed(String json, Headers headers, Object url) {

            }

            @Override
            public void HttpFail(ApiException e) {

            }
        });
    }
}
