package com.alrolix.baseutils.api

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig

/** 聊天: conversations, messages, contacts and chat rooms. */
object ChatApi {

    fun recentContacts(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("conversations"), listener)
    }

    fun getConversationsDetails(conversationId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("conversations", conversationId), listener)
    }

    /** Opens (or finds) the conversation with userId; answers {id, name, support}. */
    fun createConversations(userId: String?, relateId: String?, listener: HttpNewListener<*>?) {
        val params = mutableMapOf<String, String>()
        userId?.let { params["userId"] = it }
        relateId?.let { params["relateId"] = it }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("conversations"), params, listener)
    }

    /** Up to 20 messages older than messageId (the newest when it is ""). */
    fun getMessage(conversationId: String?, messageId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("conversations", conversationId, "messages",
                mutableMapOf("before" to (messageId ?: ""), "limit" to "20")), listener)
    }

    /** Up to 100 messages newer than messageId (the newest when it is ""). */
    fun getNewestMessage(conversationId: String?, messageId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("conversations", conversationId, "messages",
                mutableMapOf("after" to (messageId ?: ""), "limit" to "100")), listener)
    }

    /** Marks the conversation read up to messageId. */
    fun read(conversationId: String?, messageId: String?, listener: HttpNewListener<*>?) {
        val params = mutableMapOf<String, String>()
        messageId?.let { params["messageId"] = it }
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("conversations", conversationId, "read"), params, listener)
    }

    private fun send(conversationId: String?, params: Map<String, String?>, listener: HttpNewListener<*>?) {
        val form = mutableMapOf<String, String>()
        params.forEach { (key, value) -> if (value != null) form[key] = value }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("conversations", conversationId, "messages"), form, listener)
    }

    fun sendTextMessage(conversationId: String?, body: String?, listener: HttpNewListener<*>?) {
        send(conversationId, mapOf("type" to "text", "body" to body), listener)
    }

    /** body: the uploaded image. */
    fun sendImageMessage(conversationId: String?, body: String?, listener: HttpNewListener<*>?) {
        send(conversationId, mapOf("type" to "image", "body" to body), listener)
    }

    /** body: the uploaded recording; length: its seconds. */
    fun sendVoiceMessage(conversationId: String?, body: String?, length: String?, listener: HttpNewListener<*>?) {
        send(conversationId, mapOf("type" to "voice", "body" to body, "length" to length), listener)
    }

    /** custom: ChatBean.Custom {type, data}, sent as JSON in body. */
    fun sendCustomMessage(conversationId: String?, custom: Any?, listener: HttpNewListener<*>?) {
        send(conversationId, mapOf("type" to "custom", "body" to BaseApplication.getGson().toJson(custom)), listener)
    }

    /** Replaces the custom content of a sent message (e.g. an appointment answered). */
    fun editCustomMessage(conversationId: String?, messageId: String, custom: Any?, listener: HttpNewListener<*>?) {
        val params = mutableMapOf("body" to BaseApplication.getGson().toJson(custom))
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("conversations", conversationId, "messages/$messageId"), params, listener)
    }

    /** The name the user gives a contact. */
    fun editAlias(userId: String?, alias: String?, listener: HttpNewListener<*>?) {
        val params = mutableMapOf<String, String>()
        alias?.let { params["alias"] = it }
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("chat/users", userId, "alias"), params, listener)
    }

    fun blockAdd(userId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("chat/blocks", userId), HashMap(), listener)
    }

    fun blockRemove(userId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("chat/blocks", userId), listener)
    }

    /** Who is in a live's chat room (X-Total-Count: how many). */
    fun getChatRoomSummary(roomId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("chat-rooms", roomId, "members"), listener)
    }
}
