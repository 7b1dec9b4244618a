package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.model.UserDataHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores what the server says about the signed-in user. The login response carries the tokens and
 * the profile; the user-info response the profile with the unread counts chat_num and
 * notification_num.
 */
public class ServiceDataUtils {
    private static final String KEY_CHAT_NUM = "chat_num";
    private static final String KEY_NOTIFICATION_NUM = "notification_num";

    /**
     * Login, register and password change: keeps token, refresh_token and expiry, then the profile.
     */
    public static void saveUserData(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        UserDataHelper.savedToken(json);
        UserDataHelper.updateUserData(json);
        // The socket of a signed-in user is opened with its ws_token.
        if (BaseApplication.getInstance() != null) BaseApplication.getInstance().refreshWebSocketHost();
    }

    /**
     * Replaces the stored profile. An empty response is ignored (UserDataHelper would sign out).
     */
    public static void updateUserData(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        UserDataHelper.updateUserData(json);
    }

    public static int getChatNum() {
        return userJson().optInt(KEY_CHAT_NUM, 0);
    }

    public static int getNotificationNum() {
        return userJson().optInt(KEY_NOTIFICATION_NUM, 0);
    }

    /**
     * Sets the unread notification count in the stored profile; null means none left. Without a
     * stored profile (signed out) nothing is kept.
     */
    public static void upNotificationNum(String num) {
        String json = UserDataHelper.getUserDataJson();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            object.put(KEY_NOTIFICATION_NUM, TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num));
            UserDataHelper.updateUserData(object.toString());
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject userJson() {
        String json = UserDataHelper.getUserDataJson();
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }
}
