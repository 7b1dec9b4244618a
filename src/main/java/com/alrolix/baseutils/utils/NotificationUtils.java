package com.alrolix.baseutils.utils;

import androidx.core.app.NotificationManagerCompat;

import com.alrolix.baseutils.BaseApplication;

/**
 * The "turn on notifications" tips: due while notifications are off for this app, at most once a
 * week after the user last dismissed them.
 */
public class NotificationUtils {
    private static final String KEY_TIPS_TIME = "tips_notification_time";
    private static final long TIPS_INTERVAL = 7 * 24 * 60 * 60 * 1000L;

    public static boolean isShowTips() {
        if (NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()) {
            return false;
        }
        long last = ConfigManager.getInstance().loadLong(KEY_TIPS_TIME);
        return System.currentTimeMillis() - last >= TIPS_INTERVAL;
    }

    public static void updateShowTipsTime() {
        ConfigManager.getInstance().putLong(KEY_TIPS_TIME, System.currentTimeMillis());
    }
}
