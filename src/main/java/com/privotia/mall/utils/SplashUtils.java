package com.privotia.mall.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.ConfigManager;

/**
 * Keeps the splash ad shown at start-up and after the app comes back from the background. The ad
 * (its JSON) lives in ConfigManager, its downloaded image in ACache under "Splash"; both are
 * replaced when the server sends another ad and removed when it sends none. At start-up the ad is
 * shown at most once every SHOW_INTERVAL.
 */
public class SplashUtils {
    public static final String CACHE_KEY = "Splash";
    private static final String KEY_JSON = "splash_json";
    private static final String KEY_LAST_SHOW = "splash_last_show_time";
    /**
     * Thirty minutes, the same pause after which the app shows the ad on returning.
     */
    private static final long SHOW_INTERVAL = 30L * 60 * 1000;

    /**
     * Stores the ad and its loaded image; a null bean or drawable removes the stored splash.
     */
    public static void addSplash(ADBean bean, Drawable drawable) {
        if (bean == null || drawable == null) {
            ConfigManager.getInstance().remove(KEY_JSON);
            ACache.get().remove(CACHE_KEY);
            return;
        }
        ACache.get().put(CACHE_KEY, drawable);
        ConfigManager.getInstance().putString(KEY_JSON, BaseApplication.getGson().toJson(bean));
    }

    /**
     * @return the stored ad as JSON (an ADBean), or null
     */
    public static String getSplashJson() {
        String json = ConfigManager.getInstance().loadString(KEY_JSON);
        return TextUtils.isEmpty(json) ? null : json;
    }

    /**
     * @return the stored ad image, or null without a complete splash
     */
    public static Drawable getSplashDrawable() {
        if (getSplashJson() == null) {
            return null;
        }
        return ACache.get().getAsDrawable(CACHE_KEY);
    }

    /**
     * @return true when both the ad and its image are stored
     */
    public static boolean isExistSplash() {
        return getSplashDrawable() != null;
    }

    /**
     * @return true when the start screen may show the ad (not shown there in the last
     * SHOW_INTERVAL)
     */
    public static boolean isShowStartActivitySplash() {
        return System.currentTimeMillis() - ConfigManager.getInstance().loadLong(KEY_LAST_SHOW) >= SHOW_INTERVAL;
    }

    public static void updateLastShowTime() {
        ConfigManager.getInstance().putLong(KEY_LAST_SHOW, System.currentTimeMillis());
    }
}
