package com.privotia.mall.basecore.source

import com.privotia.mall.basecore.HttpConfig
import com.privotia.mall.basecore.http.WebServices
import okhttp3.OkHttpClient

/**
 *  数据源
 */
object RemoteDataSource {

    /**
     * HttpConfig must be set up before the first request, or it fails on !!. Read at each use,
     * so a later MerchantSdk.initialize (a new run of the app in the same process) takes effect.
     */
    val okHttpClient: OkHttpClient get() = HttpConfig.okHttpClient!!
    val webServices: WebServices get() = HttpConfig.retrofit!!.create(WebServices::class.java)
}
