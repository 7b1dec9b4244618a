package com.alrolix.baseutils.spannable;

import android.text.TextUtils;

/**
 * Room summary of a house listing, e.g. "3房 · 2卫 · 1车位". Counts that are missing are left out.
 */
public class HouseSpannable {

    public static CharSequence getHouseListTitle(Object bedrooms, Object bathrooms, Object carspaces) {
        StringBuilder sb = new StringBuilder();
        append(sb, bedrooms, "房");
        append(sb, bathrooms, "卫");
        append(sb, carspaces, "车位");
        return sb.toString();
    }

    private static void append(StringBuilder sb, Object count, String unit) {
        String value = count == null ? null : String.valueOf(count).trim();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(" · ");
        }
        sb.append(value).append(unit);
    }
}
