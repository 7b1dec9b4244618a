package com.alrolix.http.callback;

import com.alrolix.http.exception.ApiException;

/**
 * The outcome of one request, delivered on the main thread: onSuccess with the answer, or
 * onError. A cancelled request gets neither.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
