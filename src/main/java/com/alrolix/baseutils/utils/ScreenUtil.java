package com.alrolix.baseutils.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alrolix.baseutils.BaseApplication;

/**
 * Unit conversions and screen size from the application's display metrics (the system metrics
 * before the application exists). Pixel results are rounded to the nearest whole pixel.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        if (BaseApplication.getInstance() != null) {
            return BaseApplication.getInstance().getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getPxByDp(int dp) {
        return getPxByDp((float) dp);
    }

    public static int getPxByDp(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getDpByPx(float px) {
        return Math.round(px / metrics().density);
    }

    public static int pxToSp(float px) {
        return Math.round(px / metrics().scaledDensity);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
