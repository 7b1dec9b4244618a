/*
 * Keeps the signed-in user's profile JSON and tokens in ConfigManager under fixed keys. savedToken
 * stores the token, the refresh token and an absolute expiry time; updateUserData stores the
 * profile or, given empty input, clears all four keys. getToken and isTokenValid read them back,
 * and UserConfig treats a non-empty token as logged in.
 */
package com.alrolix.baseutils.model;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UserSetUtils;

import org.json.JSONObject;

public class UserDataHelper {
    private static final String TAG = "user_data_model";
    private static final String TAG_TOKEN = "user_token";
    private static final String TAG_REFRESH_TOKEN = "user_refresh_token";// refresh_token
    private final static String TAG_TOKEN_EXPIRES = "user_token_expires";// token_expires_in


    public static UserInfoBean getUserData() {
        // If the bean comes back null, an empty UserInfoBean is returned instead, so callers never
        // get null.
        UserInfoBean data = (UserInfoBean) AlroLixNewHttpUtils.getBean(getUserDataJson(), UserInfoBean.class, false);
        if (data == null)
            data = new UserInfoBean();

        return data;
    }

    public static String getUserDataJson() {
        return ConfigManager.getInstance().loadString(TAG);
    }

    public static void updateUserData(String data) {
        if (TextUtils.isEmpty(data)) {
            ConfigManager.getInstance().remove(TAG);
            ConfigManager.getInstance().remove(TAG_TOKEN);
            ConfigManager.getInstance().remove(TAG_REFRESH_TOKEN);
            ConfigManager.getInstance().remove(TAG_TOKEN_EXPIRES);
        } else {
            ConfigManager.getInstance().putString(TAG, data);
            // The profile must be saved first, because getUserData reads it back to get the UUID.
            UserSetUtils.savedUUID(getUserData().getUuid());
        }
    }


    public static void exitLogin() {
        updateUserData(null);
        FreshLocationHelper.INSTANCE.updateShippingAddress(null);
    }

    public static void savedToken(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("token")) {
                ConfigManager.getInstance().putString(TAG_TOKEN, jsonObject.getString("token"));
            }
            if (!jsonObject.isNull("refresh_token")) {
                ConfigManager.getInstance().putString(TAG_REFRESH_TOKEN, jsonObject.getString("refresh_token"));
            }
            if (!jsonObject.isNull("token_expires_in")
                    && jsonObject.getInt("token_expires_in") > 0) {
                ConfigManager.getInstance().putLong(TAG_TOKEN_EXPIRES,
                        System.currentTimeMillis() + (jsonObject.getInt("token_expires_in") * 1000L));
            } else {
                ConfigManager.getInstance().putLong(TAG_TOKEN_EXPIRES,
                        System.currentTimeMillis() + (86400 * 1000L));
            }
        } catch (Exception e) {
            // A parse error is printed and swallowed; keys written before it stay.
            e.printStackTrace();
        }
    }

    public static String getToken() {
        return ConfigManager.getInstance().loadString(TAG_TOKEN);
    }

    public static String getRefreshToken() {
        return ConfigManager.getInstance().loadString(TAG_REFRESH_TOKEN);
    }

    public static boolean isTokenValid() {
        // A token counts as expired 30 seconds early: with an expiry at T, it reports invalid once
        // the current time passes T - 30,000 ms.
        return ConfigManager.getInstance().loadLong(TAG_TOKEN_EXPIRES) - (30 * 1000L) > System.currentTimeMillis();
    }
}
