package com.privotia.mall.basecore.source

import com.privotia.mall.basecore.HttpConfig
import com.privotia.mall.basecore.http.WebServices
import okhttp3.OkHttpClient

/**
 *  数据源
 */
object RemoteDataSource {

    /**
     * HttpConfig must be set up before this object is first touched, or its initialisation fails
     * on !!.
     */
    val okHttpClient: OkHttpClient = HttpConfig.okHttpClient!!
    val webServices: WebServices = HttpConfig.retrofit!!.create(WebServices::class.java)
}
