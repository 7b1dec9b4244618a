package com.privotia.mall.basecore.repository

import com.privotia.mall.basecore.LiveDataObserver
import com.privotia.mall.basecore.PageLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.model.Result
import com.privotia.mall.basecore.repository.parse.ResponseBodyParse
import com.privotia.mall.basecore.source.RemoteDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import java.lang.reflect.Type

/**
 * Base of the module's repositories. Every request carries [tag] (set by
 * BaseTaskViewModel.addAutoClear), so [cleanTask] can cancel the requests of one view model.
 *
 * The request helpers differ by HTTP method, by how the response type is given (a Class or a
 * full generic Type) and by what they return (an Observable of the parsed Result, a
 * ResourceLiveData, or a PageLiveData built from the "x-total-count" header):
 *   GET:    c (Class, Observable), d (Type, Observable), e/g (Type, LiveData), f (Class, LiveData),
 *           h (Type of Page, PageLiveData)
 *   POST:   i (Class, Observable), k (Class, LiveData), l (Type, LiveData)
 *   PUT:    n (Class, LiveData)
 *   DELETE: b (Class, LiveData)
 * Null parameter values are left out of the request.
 */
open class BaseTaskRepository {

    var tag: String = javaClass.name

    /** Cancels every queued or running request that carries [tag]. */
    fun cleanTask(tag: String) {
        val dispatcher = RemoteDataSource.okHttpClient.dispatcher()
        (dispatcher.queuedCalls() + dispatcher.runningCalls())
                .filter { it.request().tag(String::class.java) == tag }
                .forEach { it.cancel() }
    }

    private fun params(param: Map<String, Any?>): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        for ((key, value) in param) {
            if (value != null) map[key] = value
        }
        return map
    }

    private fun get(url: String, param: Map<String, Any?>) =
            RemoteDataSource.webServices.get(url, tag, params(param))

    private fun post(url: String, param: Map<String, Any?>) =
            RemoteDataSource.webServices.post(url, tag, params(param))

    private fun put(url: String, param: Map<String, Any?>) =
            RemoteDataSource.webServices.put(url, tag, params(param))

    private fun delete(url: String, param: Map<String, Any?>) =
            RemoteDataSource.webServices.delete(url, tag, params(param))

    /** Parses the response on the io thread and delivers on the main thread. */
    private fun <T> parse(source: Observable<Response<ResponseBody>>, type: Type): Observable<Result<T>> {
        val parser = ResponseBodyParse<T>(type)
        return source.subscribeOn(Schedulers.io())
                .map { parser.parse(it) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun <T> live(source: Observable<Result<T>>): ResourceLiveData<T> {
        val data = ResourceLiveData<T>()
        source.subscribe(LiveDataObserver(data))
        return data
    }

    /** DELETE, result as [clazz]. */
    fun <T> b(clazz: Class<out T>, url: String, param: Map<String, Any?>): ResourceLiveData<T> =
            live(parse(delete(url, param), clazz))

    /** GET, result as [clazz]. */
    fun <T> c(clazz: Class<out T>, url: String, param: Map<String, Any?>): Observable<Result<T>> =
            parse(get(url, param), clazz)

    /** GET, result as [type]. */
    fun <T> d(type: Type, url: String, param: Map<String, Any?>): Observable<Result<T>> =
            parse(get(url, param), type)

    /** GET, result as [type]. */
    fun <T> e(type: Type, url: String, param: Map<String, Any?>): ResourceLiveData<T> =
            live(parse(get(url, param), type))

    /** GET, result as [clazz]. */
    fun <T> f(clazz: Class<out T>, url: String, param: Map<String, Any?>): ResourceLiveData<T> =
            live(parse(get(url, param), clazz))

    /** GET, result as [type]. */
    fun <T> g(type: Type, url: String, param: Map<String, Any?>): ResourceLiveData<T> =
            live(parse(get(url, param), type))

    /** GET of one page; [type] is the Page type, e.g. Page<List<X>>. */
    fun <T> h(type: Type, url: String, param: Map<String, Any?>): PageLiveData<T> {
        val data = PageLiveData<T>()
        parse<Page<T>>(get(url, param), type).subscribe(LiveDataObserver(data))
        return data
    }

    /** POST, result as [clazz]. */
    fun <T> i(clazz: Class<out T>, url: String, param: Map<String, Any?>): Observable<Result<T>> =
            parse(post(url, param), clazz)

    /** POST, result as [clazz]. */
    fun <T> k(clazz: Class<out T>, url: String, param: Map<String, Any?>): ResourceLiveData<T> =
            live(parse(post(url, param), clazz))

    /** POST, result as [type]. */
    fun <T> l(type: Type, url: String, param: Map<String, Any?>): ResourceLiveData<T> =
            live(parse(post(url, param), type))

    /** PUT, result as [clazz]. */
    fun <T> n(clazz: Class<out T>, url: String, param: Map<String, Any?>): ResourceLiveData<T> =
            live(parse(put(url, param), clazz))
}
