/*
 * Reports an in-app message action to campaigns/stats with pushId and action as query parameters;
 * a null or empty pushId sends nothing, and no listener is given.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class AnalyzeApi {

    public static void inAppMessage(String pushId,String action){
        if (TextUtils.isEmpty(pushId)) return;
        Map<String,String> params=new HashMap<>();
        params.put("pushId",pushId);
        params.put("action",action);
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("campaigns/stats", params),null);
    }
}
