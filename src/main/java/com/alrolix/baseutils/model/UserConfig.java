/*
 * Login checks based on whether a stored token exists; the Context variant also opens the given
 * screen with CLEAR_TOP when no token is found.
 */
package com.alrolix.baseutils.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrolix.baseutils.activity.BaseActivity;

public class UserConfig {

    public static boolean isLogin(Context context, Class clazz) {
        // A null or destroyed Activity returns false without launching anything.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed()))
            return false;
        if (TextUtils.isEmpty(UserDataHelper.getToken())) {
            context.startActivity(new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // The vertical transition runs only for BaseActivity callers.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).openActivityAnimVertical();
            }
            return false;
        }
        return true;
    }


    public static boolean isLogin() {
        return !TextUtils.isEmpty(UserDataHelper.getToken());
    }
}
