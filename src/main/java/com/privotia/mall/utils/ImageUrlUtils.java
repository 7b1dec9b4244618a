package com.privotia.mall.utils;

import android.text.TextUtils;

/**
 * The image servers resize a picture when its URL asks for a width: the object storage through an
 * x-oss-process parameter, the image CDN through "?w=width&q=70" (the same rules as the merchant
 * module's UrlHelper). Lists ask for small widths (150 to 320 px), details for 720 or 1080 px.
 * Before an image URL is sent back to the server (e.g. in a post) the size request is taken off
 * again with removeUrlFormat.
 */
public class ImageUrlUtils {
    private static final String PROCESS_KEY = "x-oss-process=";
    private static final String[] CDN_HOSTS = {"t.s.imagecdn.example", "s1.imagecdn.example"};

    private static boolean isCdn(String url) {
        for (String host : CDN_HOSTS) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param url   an image URL, or a local path (returned unchanged)
     * @param width wanted width in pixels
     * @return the URL asking for the image scaled to that width; "" for an empty url
     */
    public static String ImageUrlFormat(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return url;
        }
        String origin = removeUrlFormat(url);
        if (width <= 0) {
            return origin;
        }
        if (isCdn(origin)) {
            return origin + "?w=" + width + "&q=70";
        }
        String separator = origin.contains("?") ? "&" : "?";
        return origin + separator + PROCESS_KEY + "image/resize,w_" + width;
    }

    /**
     * @return the URL without its size request (other parameters of storage URLs are kept); ""
     * for an empty url
     */
    public static String removeUrlFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (isCdn(url) && url.contains("?")) {
            // CDN pictures carry only the size request in their query.
            return url.substring(0, url.indexOf('?'));
        }
        int index = url.indexOf(PROCESS_KEY);
        if (index <= 0) {
            return url;
        }
        char before = url.charAt(index - 1);
        if (before != '?' && before != '&') {
            return url;
        }
        int end = url.indexOf('&', index);
        String head = url.substring(0, index - 1);
        if (end < 0) {
            return head;
        }
        String rest = url.substring(end + 1);
        // "a.jpg?x-oss-process=..&v=1" keeps "a.jpg?v=1"; "a.jpg?v=1&x-oss-process=..&w=2" keeps
        // "a.jpg?v=1&w=2".
        return head + before + rest;
    }
}
