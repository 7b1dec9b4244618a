package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig

/** 团长 (group-buy leader): application, bank account, withdrawals. */
object CommanderApi {

    /** Whether a leader code may be used; answers {message, exist, valid}. */
    fun codeCheck(code: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("commander/codes", code ?: ""), listener)
    }

    /** map: name, phone, code. */
    fun apply(map: Map<String, String>, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("commander/apply"), map, listener)
    }

    /** map: name, phone. */
    fun editInfo(map: Map<String, String>, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("commander/info"), map, listener)
    }

    /** map: bank, accountName, accountNumber; answers the user data. */
    fun bankAdd(map: Map<String, String>, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("commander/bank"), map, listener)
    }

    /** map: bank, accountName, accountNumber; answers the user data. */
    fun bankEdit(map: Map<String, String>, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("commander/bank"), map, listener)
    }

    /** Withdrawals, paged from 0: offset = page * 10, limit = 10. */
    fun withdrawalRecord(page: Int, listener: HttpNewListener<*>?) {
        val params = mutableMapOf("offset" to (page * 10).toString(), "limit" to "10")
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("commander/withdrawals", params), listener)
    }

    /** Commissions earned on orders with the leader's code, paged from 0 (offset = page * 10). */
    fun commissions(page: Int, listener: HttpNewListener<*>?) {
        val params = mutableMapOf("offset" to (page * 10).toString(), "limit" to "10")
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("commander/commissions", params), listener)
    }
}
