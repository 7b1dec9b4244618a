package com.alrolix.baseutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrolix.baseutils.BaseApplication;

/**
 * The app's key-value store (SharedPreferences "config"): user data and token, chosen server,
 * language, WeChat login data. Writes are committed at once, since a caller may end the process
 * right after one (SettingActivity, server switch).
 */
public class ConfigManager {
    private static volatile ConfigManager instance;

    private ConfigManager() {
    }

    /** Looked up on each use, from the running application. */
    private SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /** null when the key was never stored. */
    public String loadString(String key) {
        return preferences().getString(key, null);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    /** 0 when the key was never stored. */
    public long loadLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        preferences().edit().remove(key).commit();
    }
}
