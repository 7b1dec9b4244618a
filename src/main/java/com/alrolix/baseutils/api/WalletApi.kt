package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig

/** 钱包: balance, bills, recharge and the pay password. */
object WalletApi {

    fun balance(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("wallet/balance"), listener)
    }

    /** Bills, paged from 0: offset = page * 10, limit = 10. */
    fun bill(page: Int, listener: HttpNewListener<*>?) {
        val params = mutableMapOf("offset" to (page * 10).toString(), "limit" to "10")
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("wallet/bills", params), listener)
    }

    /** method: alipay, wechat or poli; answers the payment data of that method. */
    fun recharge(amount: String?, method: String?, listener: HttpNewListener<*>?) {
        val params = mutableMapOf<String, String>()
        amount?.let { params["amount"] = it }
        method?.let { params["method"] = it }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("wallet/recharge"), params, listener)
    }

    fun setPassword(password: String?, listener: HttpNewListener<*>?) {
        val params = mutableMapOf<String, String>()
        password?.let { params["password"] = it }
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("wallet/password"), params, listener)
    }
}
