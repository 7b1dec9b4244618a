package com.privotia.mall.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Reads the sizes of the system bars of an activity's window, for layouts that draw under a
 * translucent status bar and need a spacer of its height.
 */
public class SystemBarTintManager {
    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * Sizes of the system bars, in pixels.
     */
    public static class SystemBarConfig {
        private final int statusBarHeight;

        private SystemBarConfig(Activity activity) {
            statusBarHeight = getInternalDimensionSize(activity.getResources(), "status_bar_height");
        }

        private static int getInternalDimensionSize(Resources res, String key) {
            int resourceId = res.getIdentifier(key, "dimen", "android");
            return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }

        /**
         * @return the status bar height in pixels (0 when the system does not define it)
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
