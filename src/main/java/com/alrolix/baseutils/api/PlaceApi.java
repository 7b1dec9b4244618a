/*
 * Two static lookups with no instance or shared state: the region list, sent with the true flag,
 * and a location lookup that sends no fields at all.
 */
package com.alrolix.baseutils.api;

import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

public class PlaceApi {


    /**
     * region list
     */
    public static void regionList(HttpNewListener httpListener) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("regions"), true, httpListener);
    }

    /**
     * 根据IP 获取用户数据
     *
     * @param httpListener
     */
    public static void ipToLocation(HttpNewListener httpListener) {
        // No parameters and no true flag are passed, unlike regionList.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("ip-to-location"), httpListener);
    }

}
