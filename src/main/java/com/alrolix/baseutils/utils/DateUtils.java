package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times from the server are unix seconds, usually as strings ("1700000000"). Formatting uses the
 * device time zone.
 */
public class DateUtils {

    /** Pattern for a day with hour and minute, e.g. 2023年11月14日 22:13. */
    public static final String CDayMinute = "yyyy年MM月dd日 HH:mm";

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Formats unix seconds with pattern. Empty gives ""; text that is not a number is returned as
     * it is.
     */
    public static String getRuleTime(String unixSeconds, String pattern) {
        if (TextUtils.isEmpty(unixSeconds)) {
            return "";
        }
        long seconds;
        try {
            seconds = Long.parseLong(unixSeconds.trim());
        } catch (NumberFormatException e) {
            return unixSeconds;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    public static String formatTime(Object unixSeconds, String pattern) {
        return unixSeconds == null ? "" : getRuleTime(String.valueOf(unixSeconds), pattern);
    }

    /**
     * Parses date with pattern and returns its unix seconds as a string; unparsable input gives "0".
     */
    public static String ToUnixDate(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return String.valueOf(parsed.getTime() / 1000L);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /** Now in unix seconds. */
    public static String getNowDate() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public static boolean isToday(long unixSeconds) {
        return dayOffset(unixSeconds) == 0;
    }

    public static boolean isTomorrow(long unixSeconds) {
        return dayOffset(unixSeconds) == 1;
    }

    /** Calendar days from today to the given time: 0 today, 1 tomorrow, -1 yesterday. */
    private static long dayOffset(long unixSeconds) {
        return Math.round((startOfDay(unixSeconds * 1000L) - startOfDay(System.currentTimeMillis())) / (DAY * 1000.0));
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Noon rather than midnight, so a daylight-saving shift does not change the day count.
        return calendar.getTimeInMillis();
    }

    /**
     * How long ago a post was made: 刚刚 under a minute, N分钟前, N小时前, 昨天 HH:mm, MM-dd this year,
     * else yyyy-MM-dd. Times in the future read as 刚刚.
     */
    public static String getFeedTime(String unixSeconds) {
        long seconds;
        try {
            seconds = Long.parseLong(unixSeconds.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return unixSeconds == null ? "" : unixSeconds;
        }
        long ago = System.currentTimeMillis() / 1000L - seconds;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (dayOffset(seconds) == 0) {
            return ago / HOUR + "小时前";
        }
        if (dayOffset(seconds) == -1) {
            return "昨天 " + getRuleTime(String.valueOf(seconds), "HH:mm");
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000L);
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return getRuleTime(String.valueOf(seconds), pattern);
    }

    /**
     * Seconds from now until the given start; negative once it has passed, 0 for unreadable input.
     */
    public static long gapToLong(String startUnixSeconds) {
        try {
            return Long.parseLong(startUnixSeconds.trim()) - System.currentTimeMillis() / 1000L;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Time left until the start as "02天03小时15分"; "" once it has started.
     */
    public static String gap(String startUnixSeconds) {
        long left = gapToLong(startUnixSeconds);
        if (left <= 0) {
            return "";
        }
        return String.format(Locale.US, "%02d天%02d小时%02d分", left / DAY, left % DAY / HOUR, left % HOUR / MINUTE);
    }

    /**
     * A countdown of seconds: "HH:mm:ss" with withHours (more than a day adds "N天 " in front),
     * otherwise "mm:ss" with the minutes counted up. Negative counts as 0.
     */
    public static String playerTime(long seconds, boolean withHours) {
        long left = Math.max(seconds, 0);
        if (!withHours) {
            return String.format(Locale.US, "%02d:%02d", left / MINUTE, left % MINUTE);
        }
        String time = String.format(Locale.US, "%02d:%02d:%02d", left % DAY / HOUR, left % HOUR / MINUTE, left % MINUTE);
        return left >= DAY ? left / DAY + "天 " + time : time;
    }
}
