package com.privotia.mall.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.baseutils.utils.ConfigManager;

/**
 * Asks a user who has completed an order to rate the app in the store. The prompt is offered at
 * most once every REMIND_INTERVAL; "去评分" opens the app's store page and, like "不再提示", stops
 * the prompt for good; "以后再说" only postpones it.
 */
public class GradeUtils {
    private static final String KEY_NEVER = "grade_never_show";
    private static final String KEY_LAST_TIME = "grade_last_show_time";
    /**
     * Seven days.
     */
    private static final long REMIND_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    /**
     * @return true when the rating prompt may be offered now
     */
    public static boolean isShow() {
        ConfigManager config = ConfigManager.getInstance();
        if ("1".equals(config.loadString(KEY_NEVER))) {
            return false;
        }
        return System.currentTimeMillis() - config.loadLong(KEY_LAST_TIME) >= REMIND_INTERVAL;
    }

    /**
     * Shows the rating prompt (needs an activity context; nothing happens otherwise).
     */
    public static void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        ConfigManager.getInstance().putLong(KEY_LAST_TIME, System.currentTimeMillis());
        new AlertDialog.Builder(context)
                .setTitle("喜欢我们的应用吗？")
                .setMessage("您的评分是对我们最大的鼓励")
                .setPositiveButton("去评分", (dialog, which) -> {
                    ConfigManager.getInstance().putString(KEY_NEVER, "1");
                    openStore(context);
                })
                .setNegativeButton("以后再说", null)
                .setNeutralButton("不再提示", (dialog, which) ->
                        ConfigManager.getInstance().putString(KEY_NEVER, "1"))
                .show();
    }

    private static void openStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
                // No store and no browser: nothing to open.
            }
        }
    }
}
