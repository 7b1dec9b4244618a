/*
 * Declares a Retrofit service whose every call takes its URL at call time, attaches a String tag
 * to the OkHttp request, and returns an RxJava Observable of the raw response. GET and DELETE send
 * the map as query parameters, POST and PUT hand the map to the configured converter as the body,
 * and postJson sends a prebuilt RequestBody.
 */
package com.privotia.mall.basecore.http

import io.reactivex.Observable
import kotlin.jvm.JvmSuppressWildcards
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Stops Map<String, Any> parameters from gaining wildcard types in the Java signature, which
 * Retrofit rejects.
 */
@JvmSuppressWildcards
interface WebServices {

    @DELETE()
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun delete(@Url url: String,
               @Tag tag: String,
               @QueryMap maps: MutableMap<String, Any>): Observable<Response<ResponseBody>>

    /**
     * GET declares no fixed headers, unlike the other four calls.
     */
    @GET
    fun get(@Url url: String,
            @Tag tag: String,
            @QueryMap maps: MutableMap<String, Any>): Observable<Response<ResponseBody>>

    @POST()
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun post(@Url url: String,
             @Tag tag: String,
             @Body maps: MutableMap<String, Any>): Observable<Response<ResponseBody>>

    @POST()
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun postJson(@Url url: String,
                 @Tag tag: String,
                 @Body jsonBody: RequestBody): Observable<Response<ResponseBody>>

    @PUT()
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun put(@Url url: String,
            @Tag tag: String,
            @Body maps: MutableMap<String, Any>): Observable<Response<ResponseBody>>
}
