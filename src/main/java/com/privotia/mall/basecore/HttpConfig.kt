/*
 * Holds mutable networking settings shared process-wide; every field starts null until assigned.
 */
package com.privotia.mall.basecore

import okhttp3.OkHttpClient
import retrofit2.Retrofit

object HttpConfig{
    var baseUrl : String? = null
    var okHttpClient: OkHttpClient ?=null//初始化OkHttpClient
    var retrofit: Retrofit?=null//初始化Retrofit
}
