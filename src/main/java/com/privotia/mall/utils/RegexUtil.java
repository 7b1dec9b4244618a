package com.privotia.mall.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * String clean-up with regular expressions.
 */
public class RegexUtil {
    private static final Pattern BLANK = Pattern.compile("\\s+");

    /**
     * Removes spaces, tabs and line breaks, e.g. the line breaks Base64 inserts every 76
     * characters, before the text goes into a URL or a JavaScript call. null gives "".
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }

    /**
     * Masks the middle of a phone number: the first 3 and the last 4 digits stay, the rest become
     * '*', e.g. "13812345678" gives "138****5678". Numbers of 7 digits or fewer are returned as
     * they are; null gives "".
     */
    public static String phoneNoHide(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String number = replaceBlank(phone);
        if (number.length() <= 7) {
            return number;
        }
        StringBuilder builder = new StringBuilder(number.substring(0, 3));
        for (int i = 3; i < number.length() - 4; i++) {
            builder.append('*');
        }
        builder.append(number.substring(number.length() - 4));
        return builder.toString();
    }
}
