package com.alrolix.baseutils.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.EasyHttp;
import com.alrolix.http.cache.model.CacheMode;
import com.alrolix.http.callback.SimpleCallBack;
import com.alrolix.http.exception.ApiException;
import com.alrolix.http.model.ApiResponseResult;
import com.alrolix.http.request.HttpRequest;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Backend calls of the API classes. url is what UrlsConfig.URL_GET gives (relative to the base
 * url EasyHttp was given) or an absolute url. Each call is tagged with the class name of its
 * listener (the screen that made it, see getClassName) so that the screen's cancelHttpRequest
 * drops it.
 * <p>
 * The listener (may be null) is told on the main thread: HttpSucceed(body, headers, body read as
 * the listener's type argument) for a 2xx answer; HttpFail(ApiException) otherwise, code = HTTP
 * status and realMessage = the error body in Base64. The "message" of an error body is shown as
 * a toast, except for the codes in excludeCode, which the caller handles itself.
 */
public class AlroLixNewHttpUtils {

    public static Disposable get(String url, HttpNewListener httpListener) {
        return get(url, false, httpListener);
    }

    /**
     * @param cache true: the answer is kept on disk under url and given back when the network
     *              cannot be reached (EasyHttp.removeCache(url) drops it)
     */
    public static Disposable get(String url, boolean cache, HttpNewListener httpListener) {
        return get(url, cache, getClassName(httpListener), httpListener);
    }

    public static Disposable get(String url, boolean cache, String tag, HttpNewListener httpListener) {
        return execute(EasyHttp.get(url).cacheMode(cache ? CacheMode.FIRSTREMOTE : CacheMode.NO_CACHE),
                tag, null, httpListener);
    }

    public static Disposable post(String url, Map<String, String> params, HttpNewListener httpListener) {
        return post(url, params, null, httpListener);
    }

    public static Disposable post(String url, Map<String, String> params, List<Integer> excludeCode, HttpNewListener httpListener) {
        return execute(EasyHttp.post(url).params(params), getClassName(httpListener), excludeCode, httpListener);
    }

    public static Disposable put(String url, Map<String, String> params, HttpNewListener httpListener) {
        return put(url, params, null, httpListener);
    }

    public static Disposable put(String url, Map<String, String> params, List<Integer> excludeCode, HttpNewListener httpListener) {
        return execute(EasyHttp.put(url).params(params), getClassName(httpListener), excludeCode, httpListener);
    }

    public static Disposable delete(String url, HttpNewListener httpListener) {
        return execute(EasyHttp.delete(url), getClassName(httpListener), null, httpListener);
    }

    public static Disposable postJson(String url, String json, HttpNewListener httpListener) {
        return execute(EasyHttp.post(url).upJson(json == null ? "" : json), getClassName(httpListener), null, httpListener);
    }

    public static Disposable putJson(String url, String json, HttpNewListener httpListener) {
        return execute(EasyHttp.put(url).upJson(json == null ? "" : json), getClassName(httpListener), null, httpListener);
    }

    @SuppressWarnings("unchecked")
    private static Disposable execute(HttpRequest request, String tag, final List<Integer> excludeCode,
                                      final HttpNewListener httpListener) {
        final Type type = getRealType(httpListener);
        return request.tag(tag).execute(tag, new SimpleCallBack<ApiResponseResult>() {
            @Override
            public void onError(ApiException e) {
                if (httpListener == null) {
                    return;
                }
                if (e.isHttpError() && (excludeCode == null || !excludeCode.contains(e.getCode()))) {
                    String message = errorMessage(e);
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(message);
                    }
                }
                httpListener.HttpFail(e);
            }

            @Override
            public void onSuccess(ApiResponseResult result) {
                if (httpListener == null) {
                    return;
                }
                String json = result.getJson();
                httpListener.HttpSucceed(json, result.getHeaders(), toBean(json, type));
            }
        });
    }

    /** The "message" of an error body, "" when there is none. */
    private static String errorMessage(ApiException e) {
        try {
            String body = new String(Base64.decode(e.getRealMessage(), Base64.DEFAULT), Charset.forName("UTF-8"));
            return new JSONObject(body).optString("message", "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * The body as the listener's type: as it is for String, read with the app's Gson otherwise;
     * for Object (no type given) the text itself when it is no JSON.
     */
    private static Object toBean(String json, Type type) {
        if (type == String.class || type == CharSequence.class) {
            return json;
        }
        Object bean = getBean(json, type, false);
        if (bean == null && type == Object.class && !TextUtils.isEmpty(json)) {
            return json;
        }
        return bean;
    }

    public static <T> T getBean(String json, Class<T> cls) {
        return getBean(json, (Type) cls, false);
    }

    public static <T> T getBean(String json, Class<T> cls, boolean isThrow) {
        return getBean(json, (Type) cls, isThrow);
    }

    /**
     * @param isThrow false: null for empty or unreadable text; true: a parse error is thrown
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String json, Type type, boolean isThrow) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return (T) BaseApplication.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            if (isThrow) {
                throw e;
            }
            return null;
        }
    }

    /**
     * The request tag of a class: its name up to the first '$', so that a listener written
     * inside a screen ("FreshMain$loadData$1") has the tag of the screen ("FreshMain").
     */
    public static String getClassName(String className) {
        if (className == null) {
            return "";
        }
        int i = className.indexOf('$');
        return i < 0 ? className : className.substring(0, i);
    }

    public static String getClassName(HttpNewListener httpListener) {
        return httpListener == null ? "" : getClassName(httpListener.getClass().getName());
    }

    /**
     * The type argument T the listener's class gives HttpNewListener (List<FeedBean>,
     * FeedBean[], ...); Object for a raw listener.
     */
    public static Type getRealType(HttpNewListener httpListener) {
        if (httpListener == null) {
            return Object.class;
        }
        // Walks up from the listener's class, carrying the type arguments given to each generic
        // superclass, so that an argument passed on through a generic subclass is found too.
        Map<TypeVariable<?>, Type> given = new HashMap<>();
        Class<?> c = httpListener.getClass();
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            Class<?> superClass = c.getSuperclass();
            if (superType instanceof ParameterizedType && superClass != null) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                Map<TypeVariable<?>, Type> next = new HashMap<>();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type t = args[i];
                    while (t instanceof TypeVariable && given.containsKey(t)) t = given.get(t);
                    next.put(vars[i], t);
                }
                given = next;
                if (superClass == HttpNewListener.class) {
                    Type t = args.length > 0 ? next.get(vars[0]) : null;
                    if (t instanceof WildcardType) {
                        t = ((WildcardType) t).getUpperBounds()[0];
                    }
                    return t == null || t instanceof TypeVariable ? Object.class : t;
                }
            } else {
                given = new HashMap<>();
            }
            c = superClass;
        }
        return Object.class;
    }
}
