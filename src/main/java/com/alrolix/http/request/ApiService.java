package com.alrolix.http.request;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The four HTTP methods the app uses; the url is relative to the base url or absolute.
 */
public interface ApiService {

    @GET
    Observable<Response<ResponseBody>> get(@Url String url);

    @POST
    Observable<Response<ResponseBody>> post(@Url String url, @Body RequestBody body);

    @PUT
    Observable<Response<ResponseBody>> put(@Url String url, @Body RequestBody body);

    @DELETE
    Observable<Response<ResponseBody>> delete(@Url String url);
}
