/*
 * Holds one process-wide set of network settings and builds from it, lazily, a Retrofit ApiService
 * and a DiskCache. Setters that change the OkHttp client null the stored service, and setters that
 * change storage null the stored cache, so the next service() or cache() call rebuilds them with
 * current values. Retry and cache-mode settings are instead read by each request when it executes.
 * init must be given the Application before cache() returns anything, and a tag map groups running
 * request observers so cancelTag can dispose them together.
 */
package com.alrolix.http;

import android.app.Application;
import android.util.Log;

import com.alrolix.http.cache.DiskCache;
import com.alrolix.http.cache.converter.SerializableDiskConverter;
import com.alrolix.http.cache.model.CacheMode;
import com.alrolix.http.request.ApiService;
import com.alrolix.http.request.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's HTTP client: OkHttp with the interceptors added, behind a Retrofit service and
 * RxJava. Configured once through the builder chain on getInstance() (MyApplication); requests
 * are made with get/post/put/delete(url) and cancelled by tag with cancelTag.
 */
public final class EasyHttp {
    /**
     * Set by init; cache() returns null until then, because the cache directory comes from it.
     */
    private static Application sContext;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile EasyHttp singleton;

    private String baseUrl;
    private String debugTag = "EasyHttp";
    private boolean debug;
    /**
     * All three timeouts are in milliseconds, so 60000 is one minute.
     */
    private long readTimeOut = 60000;
    private long writeTimeOut = 60000;
    private long connectTimeout = 60000;
    /**
     * Network failures are repeated up to this many times after the first try, so 3 means at most
     * 4 attempts. With the defaults, every wait is 500 + n*0 = 500 ms.
     */
    private int retryCount = 3;
    private long retryDelay = 500;
    private long retryIncreaseDelay = 0;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    /**
     * Seconds an entry stays valid; -1 keeps entries until they are removed or trimmed.
     */
    private long cacheTime = -1;
    private SerializableDiskConverter diskConverter = new SerializableDiskConverter();
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; above this, DiskCache deletes the oldest files.
     */
    private long cacheMaxSize = 50 * 1024 * 1024;
    /**
     * Changing this makes the next DiskCache delete the directories of every other version.
     */
    private int cacheVersion = 1;
    /**
     * service() installs these in the order they were added, ahead of the debug logger.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();

    private ApiService service;
    private DiskCache cache;
    /**
     * Keyed by tag, with null mapped to the empty string. Access is guarded by synchronizing on
     * the map itself.
     */
    private final Map<String, CompositeDisposable> tags = new HashMap<>();

    private EasyHttp() {
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static boolean isInitialize() {
        return sContext != null;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static EasyHttp getInstance() {
        if (singleton == null) {
            synchronized (EasyHttp.class) {
                if (singleton == null) {
                    singleton = new EasyHttp();
                }
            }
        }
        return singleton;
    }

    /**
     * These builders only create the request; nothing is sent until HttpRequest.execute.
     */
    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest("POST", url);
    }

    public static HttpRequest put(String url) {
        return new HttpRequest("PUT", url);
    }

    public static HttpRequest delete(String url) {
        return new HttpRequest("DELETE", url);
    }

    /** Drops the stored answer of a FIRSTREMOTE request (key: its url as given). */
    public static void removeCache(String key) {
        // cache() is null before init, and then there is nothing to remove.
        DiskCache c = getInstance().cache();
        if (c != null && key != null) {
            c.remove(key);
        }
    }

    // ---- configuration (each setter returns this; the client is rebuilt on the next request)

    public synchronized EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // The next request builds a new Retrofit with this url; requests already running keep the
        // old client. Retrofit rejects a base url whose path does not end in '/'.
        service = null;
        return this;
    }

    public synchronized EasyHttp debug(String tag, boolean isDebug) {
        this.debugTag = tag;
        this.debug = isDebug;
        service = null;
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        service = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long writeTimeout) {
        this.writeTimeOut = writeTimeout;
        service = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        service = null;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        // Negative values become 0, which means a failure is not repeated.
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = Math.max(0, retryDelay);
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = Math.max(0, retryIncreaseDelay);
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public synchronized EasyHttp setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        // The next cache() builds with the new expiry. Files already on disk stay and are judged
        // by the new value.
        cache = null;
        return this;
    }

    public synchronized EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        this.diskConverter = converter;
        cache = null;
        return this;
    }

    public synchronized EasyHttp setCacheMaxSize(long maxSize) {
        this.cacheMaxSize = maxSize;
        cache = null;
        return this;
    }

    public synchronized EasyHttp setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
        cache = null;
        return this;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            // A null interceptor is ignored. A non-null one forces a client rebuild, so it applies
            // to later requests only.
            interceptors.add(interceptor);
            service = null;
        }
        return this;
    }

    // ---- cancellation by tag

    public void cancelTag(String tag) {
        CompositeDisposable group;
        synchronized (tags) {
            // The group is removed under the lock and disposed outside it; an unknown tag does
            // nothing.
            group = tags.remove(tag == null ? "" : tag);
        }
        if (group != null) {
            group.dispose();
        }
    }

    public void tag(String tag, Disposable disposable) {
        synchronized (tags) {
            // Null tags share the empty-string group, so cancelTag(null) cancels every request
            // that has no tag.
            String key = tag == null ? "" : tag;
            CompositeDisposable group = tags.get(key);
            if (group == null) {
                group = new CompositeDisposable();
                tags.put(key, group);
            }
            group.add(disposable);
        }
    }

    public void untag(String tag, Disposable disposable) {
        synchronized (tags) {
            String key = tag == null ? "" : tag;
            CompositeDisposable group = tags.get(key);
            if (group != null) {
                // delete removes the observer without disposing it, since it has already finished.
                // An emptied group is dropped so finished tags do not stay in the map.
                group.delete(disposable);
                if (group.size() == 0) tags.remove(key);
            }
        }
    }

    // ---- used by the requests

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public long getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public synchronized DiskCache cache() {
        // Created once, with the settings current at that moment, under getCacheDir()/data-cache.
        if (cache == null && sContext != null) {
            cache = new DiskCache(new File(sContext.getCacheDir(), "data-cache"), cacheVersion,
                    diskConverter, cacheTime, cacheMaxSize);
        }
        return cache;
    }

    public synchronized ApiService service() {
        if (service == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            // User interceptors run first, in insertion order, so the logger added after them sees
            // the request as they left it.
            for (Interceptor i : interceptors) {
                client.addInterceptor(i);
            }
            if (debug) {
                // Copied to a local for the interceptor; a later debug() call also nulls service,
                // so the new client uses the new tag.
                final String logTag = debugTag;
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        long start = System.nanoTime();
                        Log.d(logTag, "--> " + request.method() + " " + request.url());
                        Response response = chain.proceed(request);
                        Log.d(logTag, "<-- " + response.code() + " " + request.url() + " ("
                                + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                        return response;
                    }
                });
            }
            // Retrofit cannot build without a base url, so a fixed local one is used when none is
            // set. In that case execute refuses relative urls, so only absolute urls get this far.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl != null ? baseUrl : "http://localhost/")
                    .client(client.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
