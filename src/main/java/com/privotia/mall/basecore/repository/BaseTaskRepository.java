package com.privotia.mall.basecore.repository;

import com.privotia.mall.basecore.LiveDataObserver;
import com.privotia.mall.basecore.PageLiveData;
import com.privotia.mall.basecore.ResourceLiveData;
import com.privotia.mall.basecore.model.Result;
import com.privotia.mall.basecore.repository.parse.ResponseBodyParse;
import com.privotia.mall.basecore.source.RemoteDataSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Base of the module's repositories. Every request carries {@link #tag} (set by
 * BaseTaskViewModel.addAutoClear), so {@link #cleanTask} cancels the requests of one view model.
 * <p>
 * The request helpers differ by HTTP method, by how the response type is given (a Class or a full
 * generic Type) and by what they return (an Observable of the parsed Result, a ResourceLiveData,
 * or a PageLiveData built from the "x-total-count" header):
 * <pre>
 *   GET:    getObservable (Class, Observable), getObservableRaw (Type, Observable),
 *           getLive (Type, LiveData), getLive (Class, LiveData),
 *           getPage (Type of a Page, PageLiveData)
 *   POST:   postObservable (Class, Observable), postLive (Class, LiveData), postLive (Type, LiveData)
 *   PUT:    putLive (Class, LiveData)
 *   DELETE: deleteLive (Class, LiveData)
 * </pre>
 * Null parameter values are left out. Results are parsed off the main thread and delivered on it.
 * Written in Java: the result types of the helpers stay flexible for the Kotlin callers, and
 * getObservableRaw (whose Type says nothing about T) returns a plain Observable that any
 * LiveDataObserver subscribes to.
 */
public class BaseTaskRepository {

    private String tag = getClass().getName();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Cancels every queued or running request that carries the given tag. */
    public void cleanTask(String tag) {
        Dispatcher dispatcher = RemoteDataSource.INSTANCE.getOkHttpClient().dispatcher();
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag(String.class))) {
                call.cancel();
            }
        }
    }

    private static Map<String, Object> params(Map<String, Object> param) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (entry.getValue() != null) map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    private Observable<Response<ResponseBody>> get(String url, Map<String, Object> param) {
        return RemoteDataSource.INSTANCE.getWebServices().get(url, tag, params(param));
    }

    private Observable<Response<ResponseBody>> post(String url, Map<String, Object> param) {
        return RemoteDataSource.INSTANCE.getWebServices().post(url, tag, params(param));
    }

    private Observable<Response<ResponseBody>> put(String url, Map<String, Object> param) {
        return RemoteDataSource.INSTANCE.getWebServices().put(url, tag, params(param));
    }

    private Observable<Response<ResponseBody>> delete(String url, Map<String, Object> param) {
        return RemoteDataSource.INSTANCE.getWebServices().delete(url, tag, params(param));
    }

    private static <T> Observable<Result<T>> parse(Observable<Response<ResponseBody>> source, Type type) {
        ResponseBodyParse<T> parser = new ResponseBodyParse<>(type);
        return source.subscribeOn(Schedulers.io())
                .map(parser::parse)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> ResourceLiveData<T> live(Observable<Result<T>> source) {
        ResourceLiveData<T> data = new ResourceLiveData<>();
        source.subscribe(new LiveDataObserver<>(data));
        return data;
    }

    /** DELETE, result as clazz. */
    public <T> ResourceLiveData<T> deleteLive(Class<T> clazz, String url, Map<String, Object> param) {
        return live(parse(delete(url, param), clazz));
    }

    /** GET, result as clazz. */
    public <T> Observable<Result<T>> getObservable(Class<T> clazz, String url, Map<String, Object> param) {
        return parse(get(url, param), clazz);
    }

    /** GET, result as type; subscribe a LiveDataObserver of that type. */
    @SuppressWarnings("rawtypes")
    public Observable getObservableRaw(Type type, String url, Map<String, Object> param) {
        return parse(get(url, param), type);
    }

    /** GET, result as type. */
    public <T> ResourceLiveData<T> getLive(Type type, String url, Map<String, Object> param) {
        return live(parse(get(url, param), type));
    }

    /** GET, result as clazz. */
    public <T> ResourceLiveData<T> getLive(Class<T> clazz, String url, Map<String, Object> param) {
        return live(parse(get(url, param), clazz));
    }

    /** GET of one page; type is the Page type, e.g. Page&lt;List&lt;X&gt;&gt;. */
    public <T> PageLiveData<T> getPage(Type type, String url, Map<String, Object> param) {
        PageLiveData<T> data = new PageLiveData<>();
        Observable<Result<com.privotia.mall.basecore.model.Page<T>>> source = parse(get(url, param), type);
        source.subscribe(new LiveDataObserver<>(data));
        return data;
    }

    /** POST, result as clazz. */
    public <T> Observable<Result<T>> postObservable(Class<T> clazz, String url, Map<String, Object> param) {
        return parse(post(url, param), clazz);
    }

    /** POST, result as clazz. */
    public <T> ResourceLiveData<T> postLive(Class<T> clazz, String url, Map<String, Object> param) {
        return live(parse(post(url, param), clazz));
    }

    /** POST, result as type. */
    public <T> ResourceLiveData<T> postLive(Type type, String url, Map<String, Object> param) {
        return live(parse(post(url, param), type));
    }

    /** PUT, result as clazz. */
    public <T> ResourceLiveData<T> putLive(Class<T> clazz, String url, Map<String, Object> param) {
        return live(parse(put(url, param), clazz));
    }
}
