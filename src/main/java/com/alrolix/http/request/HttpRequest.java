/*
 * Collects request options through chained setters, then execute builds an RxJava chain. The chain
 * calls ApiService for the method, turns a 2xx Response into an ApiResponseResult or throws
 * ApiException.http, and repeats IO failures through RetryWithDelay. Under FIRSTREMOTE it also
 * stores successful results and falls back to the stored copy on non-HTTP errors. The observer is
 * registered under its tag in EasyHttp before subscribing and removed when it finishes, so
 * cancelTag can dispose it while it runs.
 */
package com.alrolix.http.request;

import com.alrolix.http.EasyHttp;
import com.alrolix.http.cache.DiskCache;
import com.alrolix.http.cache.model.CacheMode;
import com.alrolix.http.callback.SimpleCallBack;
import com.alrolix.http.exception.ApiException;
import com.alrolix.http.model.ApiResponseResult;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * One request: method, url (relative to the base url, or absolute), an optional form or JSON
 * body, a tag for cancelTag and a cache mode. execute() sends it on an IO thread, repeats it on
 * network failure as EasyHttp is configured, and reports on the main thread.
 */
public class HttpRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    private final String url;
    private String tag;
    private Map<String, String> params;
    private String json;
    private CacheMode cacheMode;
    private String cacheKey;

    public HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public HttpRequest tag(String tag) {
        this.tag = tag;
        return this;
    }

    /** Form fields (application/x-www-form-urlencoded); null values are left out. */
    public HttpRequest params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** A JSON body, sent as application/json. */
    public HttpRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public HttpRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** Defaults to the url as given. */
    public HttpRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    private RequestBody body() {
        // A JSON body takes precedence, so params are ignored when both are set.
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        // With neither set, POST and PUT send an empty form body.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        return form.build();
    }

    private Observable<Response<ResponseBody>> call(ApiService service) {
        // Any other method string is sent as GET. GET and DELETE carry no body, so params and json
        // are dropped for them.
        switch (method) {
            case "POST":
                return service.post(url, body());
            case "PUT":
                return service.put(url, body());
            case "DELETE":
                return service.delete(url);
            default:
                return service.get(url);
        }
    }

    public Disposable execute(String tag, final SimpleCallBack<ApiResponseResult> callBack) {
        final EasyHttp http = EasyHttp.getInstance();
        // A tag passed here overrides the one set by tag(); both null means the empty-string
        // group.
        final String requestTag = tag != null ? tag : this.tag;
        Observable<ApiResponseResult> observable;
        // A url that does not parse as absolute needs a base url. Without one, for example
        // "user/info" with no setBaseUrl, the request fails with UNKNOWN before any network work.
        if (url == null || (HttpUrl.parse(url) == null && http.getBaseUrl() == null)) {
            observable = Observable.error(new ApiException(
                    new IllegalStateException("no base url for " + url), ApiException.UNKNOWN));
        } else {
            // service() runs on the calling thread, so any client rebuild after a setter happens
            // at execute time.
            observable = call(http.service())
                    .map(new Function<Response<ResponseBody>, ApiResponseResult>() {
                        @Override
                        public ApiResponseResult apply(Response<ResponseBody> response) throws Exception {
                            if (response.isSuccessful()) {
                                ResponseBody body = response.body();
                                // string() reads the whole body into memory and closes it; this
                                // runs on the IO thread because of subscribeOn.
                                return new ApiResponseResult(response.code(), body == null ? "" : body.string(), response.headers());
                            }
                            ResponseBody error = response.errorBody();
                            // Throwing inside map turns a non-2xx answer into an error.
                            // ApiException is not an IOException, so RetryWithDelay does not
                            // repeat it.
                            throw ApiException.http(response.code(), error == null ? "" : error.string());
                        }
                    })
                    .retryWhen(new RetryWithDelay(http.getRetryCount(), http.getRetryDelay(), http.getRetryIncreaseDelay()));
            CacheMode mode = cacheMode != null ? cacheMode : http.getCacheMode();
            final DiskCache cache = http.cache();
            // Without a cache (before init), FIRSTREMOTE behaves like NO_CACHE.
            if (mode == CacheMode.FIRSTREMOTE && cache != null) {
                final String key = cacheKey != null ? cacheKey : url;
                observable = observable
                        .doOnNext(new Consumer<ApiResponseResult>() {
                            @Override
                            public void accept(ApiResponseResult result) {
                                cache.save(key, result);
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<ApiResponseResult>>() {
                            @Override
                            public ObservableSource<ApiResponseResult> apply(Throwable t) {
                                // HTTP errors arrive as ApiException and never fall back. Failures
                                // such as no connection, left after all retries, read the stored
                                // answer; a miss or expired entry rethrows the original error.
                                Object cached = t instanceof ApiException ? null : cache.load(key);
                                if (cached instanceof ApiResponseResult) {
                                    return Observable.just((ApiResponseResult) cached);
                                }
                                return Observable.error(t);
                            }
                        });
            }
        }
        DisposableObserver<ApiResponseResult> observer = new DisposableObserver<ApiResponseResult>() {
            @Override
            public void onNext(ApiResponseResult result) {
                if (callBack != null) callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                http.untag(requestTag, this);
                // handleException keeps an ApiException as is and maps other throwables, for
                // example a SocketTimeoutException to TIMEOUT_ERROR.
                if (callBack != null) callBack.onError(ApiException.handleException(e));
            }

            @Override
            public void onComplete() {
                http.untag(requestTag, this);
            }
        };
        // Tagged before subscribing, so a cancelTag right after execute already finds it. The
        // returned Disposable cancels only this request.
        http.tag(requestTag, observer);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }
}
