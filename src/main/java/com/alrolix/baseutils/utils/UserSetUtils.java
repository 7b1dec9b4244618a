package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.UserSettingBean;

/**
 * The user's push settings (the raw settings JSON) and the device UUID, kept in ConfigManager.
 */
public class UserSetUtils {
    private static final String KEY_SETTING = "user_setting";
    private static final String KEY_UUID = "user_uuid";

    public static void updateUserSetting(String json) {
        ConfigManager.getInstance().putString(KEY_SETTING, json);
    }

    /**
     * Never null: without stored or readable settings an empty bean is returned.
     */
    public static UserSettingBean getUserSetting() {
        String json = ConfigManager.getInstance().loadString(KEY_SETTING);
        UserSettingBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = BaseApplication.getGson().fromJson(json, UserSettingBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean == null ? new UserSettingBean() : bean;
    }

    /**
     * An empty uuid keeps the one stored before, so a profile without uuid does not drop the
     * device's.
     */
    public static void savedUUID(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            ConfigManager.getInstance().putString(KEY_UUID, uuid);
        }
    }

    public static String getUUID() {
        return ConfigManager.getInstance().loadString(KEY_UUID);
    }
}
