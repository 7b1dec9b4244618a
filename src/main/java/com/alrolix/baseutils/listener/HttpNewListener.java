package com.alrolix.baseutils.listener;

import com.alrolix.http.exception.ApiException;

import org.jetbrains.annotations.NotNull;

import okhttp3.Headers;

/**
 * The outcome of one backend call, on the main thread. T is the type the body is read into
 * (taken from the subclass's type argument, see AlroLixNewHttpUtils.getRealType).
 * <p>
 * HttpSucceed: result is the body text as received (never null, "" for an empty body), headers
 * the response headers (X-Total-Count for paged lists), bean the body read as T (null when it
 * cannot be read). HttpFail: e.code is the HTTP status of an error answer, or an
 * ApiException code for a network failure.
 * <p>
 * headers, bean and e are left without nullness annotations so that Kotlin overrides may declare
 * them nullable or not.
 */
public abstract class HttpNewListener<T> {

    public abstract void HttpSucceed(@NotNull String result, Headers headers, T bean);

    public abstract void HttpFail(ApiException e);
}
