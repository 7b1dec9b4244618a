/*
 * Holds app-wide services behind static accessors: a process-wide instance set in onCreate, a
 * lazily built Gson shared by all callers, resource lookups routed through that instance, a cached
 * Glide option set and a Google Analytics tracker. The static getRes helpers dereference instance,
 * so calling them before onCreate has run throws NullPointerException. Gson, the round-image
 * options and the tracker are each built on first request and reused afterwards, so every caller
 * gets the same object.
 */
package com.alrolix.baseutils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserSettingBean;
import com.alrolix.baseutils.glide.transform.GlideRoundTransform;
import com.alrolix.baseutils.gson.BooleanConverter;
import com.alrolix.baseutils.gson.DoubleConverter;
import com.alrolix.baseutils.gson.IntConverter;
import com.alrolix.baseutils.gson.ListConverter;
import com.alrolix.baseutils.gson.LongConverter;
import com.alrolix.baseutils.gson.MapConverter;
import com.alrolix.baseutils.gson.StringConverter;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.utils.UserSetUtils;
import com.alrolix.http.exception.ApiException;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

public class BaseApplication extends Application {
    private RequestOptions default_options_round;
    private Tracker mTracker;

    /**
     * Set in onCreate only while still null and never cleared, so the first Application object to
     * run onCreate in the process keeps it.
     */
    public static BaseApplication instance;
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            // Lenient parsing, nulls written out, pretty printing and no HTML escaping apply to
            // every caller of getGson. The converters are registered for the boxed types, so Gson
            // matches them only for fields declared as Integer, Long and the like; primitive int,
            // long, double and boolean fields go to Gson's built-in adapters.
            gson = new GsonBuilder()
                    .setLenient()
                    .enableComplexMapKeySerialization()
                    .serializeNulls()
                    .setPrettyPrinting()
                    .disableHtmlEscaping()
                    .registerTypeAdapter(JsonObject.class, new MapConverter())
                    .registerTypeAdapter(JsonArray.class, new ListConverter())
                    .registerTypeAdapter(Boolean.class, new BooleanConverter())
                    .registerTypeAdapter(Integer.class, new IntConverter())
                    .registerTypeAdapter(Long.class, new LongConverter())
                    .registerTypeAdapter(Double.class, new DoubleConverter())
                    .registerTypeAdapter(String.class, new StringConverter())
                    .create();
        }
        return gson;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static String[] getResArrayString(int i) {
        return getInstance().getResources().getStringArray(i);
    }

    public static int getResColor(int color) {
        return getInstance().getResources().getColor(color);
    }

    public static float getResDimension(int dimenId) {
        return getInstance().getResources().getDimension(dimenId);
    }

    public static Drawable getResDrawable(@DrawableRes int id) {
        return getInstance().getResources().getDrawable(id);
    }

    public static int getResSizePx(int dimenId) {
        return getInstance().getResources().getDimensionPixelSize(dimenId);
    }

    public static String getResString(@StringRes int stringID) {
        return getInstance().getResources().getString(stringID);
    }

    public static String getResString(@StringRes int stringID, Object... objects) {
        return getInstance().getResources().getString(stringID, objects);
    }

    /**
     * Before Android N the configuration exposes a single locale field; from N on it holds a
     * locale list, and the first entry is the user's top preference.
     */
    public static Locale getSysLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return configuration.locale;
        }
        return configuration.getLocales().get(0);
    }

    protected boolean isMainProcess() {
        // Android names the default process after the package, so a match means the main process.
        // If getProcessName returns null, TextUtils.equals compares a non-null name with null and
        // the result is false.
        if (!TextUtils.equals(getPackageName(), getProcessName(getApplicationContext(), android.os.Process.myPid()))) {
            return false;
        }
        return true;
    }

    public void exitLogin() {
    }

    public RequestOptions getDefaultRoundOptions() {
        if (default_options_round == null) {
            // PREFER_RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888, halving
            // bitmap memory at the cost of alpha. The object is built once and shared, so a caller
            // that mutates it changes it for every later caller.
            default_options_round = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_picture_loading)
                    .error(R.mipmap.ic_picture_loadfailed)
                    .transform(new GlideRoundTransform(4))
                    .priority(Priority.HIGH);
        }

        return default_options_round;
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // mTracker is assigned before setTrackerUserId runs, so that method's own
            // getDefaultTracker calls return this tracker instead of recursing; synchronized is
            // reentrant, so the same thread can re-enter.
            mTracker = analytics.newTracker(R.xml.google_global_tracker);
            setTrackerUserId();

        }
        return mTracker;
    }

    @Nullable
    public String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        // Scans the running processes for the given pid. The result is null when the service is
        // unavailable, the list is null or empty, or no entry matches.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = it.next();
                if (next.pid == pid) {
                    return next.processName;
                }
            }
        }
        return null;
    }

    public void getUserPushTag() {
        UserApi.getInstance().getUserSetting(new HttpNewListener<UserSettingBean>() {

            @Override
            public void HttpSucceed(String s, Headers headers, UserSettingBean o) {
                // The raw response text s is stored, not the parsed bean.
                UserSetUtils.updateUserSetting(s);
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });
    }

    public void notifyPushTag() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Guarded so a second onCreate in the same process cannot replace the first instance.
        if (instance == null) {
            instance = this;
        }
        isMainProcess();
    }

    /**
     * 刷新滑动WebSocket链接
     */
    public void refreshWebSocketHost() {
    }

    public void setTrackerUserId() {
        // An empty or null id clears the "&uid" field on the tracker, so hits are no longer tied
        // to the previous user.
        String memberId = UserDataHelper.getUserData().getId();
        if (!TextUtils.isEmpty(memberId)) {
            getDefaultTracker().set("&uid", memberId);
        } else {
            getDefaultTracker().set("&uid", null);
        }
    }
}
