package com.alrolix.baseutils.utils;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Turns HTML into plain text: tags are dropped, &lt;br&gt; and block ends become line breaks and
 * entities such as &amp;amp; are decoded.
 */
public class HtmlRegexpUtil {

    private static final Pattern LINE_BREAK = Pattern.compile("(?i)<br\\s*/?>|</p>|</div>|</li>");
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * Null gives "". Leading and trailing white space is trimmed.
     */
    public static String filterHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String text = LINE_BREAK.matcher(html).replaceAll("\n");
        text = TAG.matcher(text).replaceAll("");
        return decodeEntities(text).trim();
    }

    private static String decodeEntities(String text) {
        if (text.indexOf('&') < 0) {
            return text;
        }
        // Line breaks are kept out of Html.fromHtml, which would fold them into spaces.
        String[] lines = text.split("\n", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) sb.append('\n');
            sb.append(Html.fromHtml(lines[i].replace("<", "&lt;")).toString());
        }
        return sb.toString();
    }
}
