package com.alrolix.baseutils.api

import android.text.TextUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig

/** 活动 / 直播 (events and lives). */
object EventApi {

    /** Goods, houses, cars and stores a live or review may link to. */
    fun linkSearch(q: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("events/link-search", mutableMapOf("q" to (q ?: ""))), listener)
    }

    /** Collected events, paged from 0; publishStatus "" for all. */
    fun collectList(publishStatus: String?, page: Int, listener: HttpNewListener<*>?) {
        val params = mutableMapOf("offset" to (page * 10).toString(), "limit" to "10")
        if (!TextUtils.isEmpty(publishStatus)) params["publishStatus"] = publishStatus!!
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("events/collections", params), listener)
    }

    /** ids comma-joined, or "all". */
    fun collectCancel(ids: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("events/collections", ids ?: "all"), listener)
    }

    /** The user's lives (X-Total-Count). */
    fun userLiveList(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/lives"), listener)
    }

    /** The user's lives not started yet. */
    fun userLiveNoStartList(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/lives/not-started"), listener)
    }

    fun remove(eventId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("events", eventId), listener)
    }

    fun liveStart(id: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("events", id, "start"), HashMap(), listener)
    }

    /** map: anonymous, chatable (Boolean), sent as JSON. */
    fun edit(eventId: String?, map: Map<String, Any?>, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.putJson(UrlsConfig.URL_GET("events", eventId), BaseApplication.getGson().toJson(map), listener)
    }

    fun details(eventId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("events", eventId), listener)
    }

    /** Other events of the event's author. */
    fun authorOther(eventId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("events", eventId, "author-others"), listener)
    }

    /** Counts a tap on a linked item of a live (action "click-relates"); nobody is told the outcome. */
    fun liveLinkStatistics(action: String?, liveId: String?, relatedIndex: Any?, label: String?) {
        val params = mutableMapOf<String, String>()
        action?.let { params["action"] = it }
        relatedIndex?.let { params["relatedIndex"] = it.toString() }
        label?.let { params["label"] = it }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("events", liveId, "statistics"), params, null)
    }
}
