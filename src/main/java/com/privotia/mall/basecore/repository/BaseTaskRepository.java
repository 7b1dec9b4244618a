package com.privotia.mall.basecore.repository;

import com.privotia.mall.basecore.LiveDataObserver;
import com.privotia.mall.basecore.PageLiveData;
import com.privotia.mall.basecore.ResourceLiveData;
import com.privotia.mall.basecore.model.Page;
import com.privotia.mall.basecore.model.Result;
import com.privotia.mall.basecore.repository.parse.ResponseBodyParse;
import com.privotia.mall.basecore.source.RemoteDataSource;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Base of the repositories: every request goes through RemoteDataSource.webServices with this
 * repository's tag, so cleanTask(tag) cancels what a view model started (BaseTaskViewModel).
 * The one-letter helpers differ in HTTP method and in what they return:
 * Observable of Result (c, d, i), ResourceLiveData (b, e, f, g, k, l, n) or PageLiveData (h).
 * Results come back on the main thread.
 */
public abstract class BaseTaskRepository {

    private String tag = UUID.randomUUID().toString();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Cancels the running and queued calls carrying the tag. */
    public void cleanTask(String tag) {
        Dispatcher dispatcher = RemoteDataSource.INSTANCE.getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag(String.class))) call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag(String.class))) call.cancel();
        }
    }

    /** DELETE */
    protected <T> ResourceLiveData<T> b(Class<T> clazz, String url, Map<String, ?> params) {
        return toLiveData(parse(RemoteDataSource.INSTANCE.getWebServices().delete(url, tag, map(params)), clazz));
    }

    /** GET */
    protected <T> Observable<Result<T>> c(Class<T> clazz, String url, Map<String, ?> params) {
        return parse(RemoteDataSource.INSTANCE.getWebServices().get(url, tag, map(params)), clazz);
    }

    /** GET */
    protected <T> Observable<Result<T>> d(Type type, String url, Map<String, ?> params) {
        return parse(RemoteDataSource.INSTANCE.getWebServices().get(url, tag, map(params)), type);
    }

    /** GET */
    protected <T> ResourceLiveData<T> e(Type type, String url, Map<String, ?> params) {
        return toLiveData(this.<T>d(type, url, params));
    }

    /** GET */
    protected <T> ResourceLiveData<T> f(Class<T> clazz, String url, Map<String, ?> params) {
        return toLiveData(c(clazz, url, params));
    }

    /** GET */
    protected <T> ResourceLiveData<T> g(Type type, String url, Map<String, ?> params) {
        return toLiveData(this.<T>d(type, url, params));
    }

    /** GET of a page: type is Page&lt;List&lt;X&gt;&gt;, the total comes from x-total-count. */
    protected <T> PageLiveData<T> h(Type type, String url, Map<String, ?> params) {
        PageLiveData<T> liveData = new PageLiveData<>();
        this.<Page<T>>d(type, url, params).subscribe(new LiveDataObserver<>(liveData));
        return liveData;
    }

    /** POST */
    protected <T> Observable<Result<T>> i(Class<T> clazz, String url, Map<String, ?> params) {
        return parse(RemoteDataSource.INSTANCE.getWebServices().post(url, tag, map(params)), clazz);
    }

    /** POST */
    protected <T> ResourceLiveData<T> k(Class<T> clazz, String url, Map<String, ?> params) {
        return toLiveData(i(clazz, url, params));
    }

    /** POST */
    protected <T> ResourceLiveData<T> l(Type type, String url, Map<String, ?> params) {
        return toLiveData(this.<T>parse(RemoteDataSource.INSTANCE.getWebServices().post(url, tag, map(params)), type));
    }

    /** PUT */
    protected <T> ResourceLiveData<T> n(Class<T> clazz, String url, Map<String, ?> params) {
        return toLiveData(parse(RemoteDataSource.INSTANCE.getWebServices().put(url, tag, map(params)), clazz));
    }

    private static Map<String, Object> map(Map<String, ?> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    private <T> Observable<Result<T>> parse(Observable<Response<ResponseBody>> observable, Type type) {
        final ResponseBodyParse<T> parser = new ResponseBodyParse<>(type);
        return observable.subscribeOn(Schedulers.io())
                .map(parser::parse)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T> ResourceLiveData<T> toLiveData(Observable<Result<T>> observable) {
        ResourceLiveData<T> liveData = new ResourceLiveData<>();
        observable.subscribe(new LiveDataObserver<>(liveData));
        return liveData;
    }
}
