package com.privotia.mall.utils;

import android.text.TextUtils;

/**
 * The image server resizes a picture when its URL carries an x-oss-process parameter. Lists ask
 * for small widths (150 to 320 px), details for 720 or 1080 px. Before an image URL is sent back
 * to the server (e.g. in a post) the parameter is taken off again with removeUrlFormat.
 */
public class ImageUrlUtils {
    private static final String PROCESS_KEY = "x-oss-process=";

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
        String separator = origin.contains("?") ? "&" : "?";
        return origin + separator + PROCESS_KEY + "image/resize,w_" + width;
    }

    /**
     * @return the URL without its x-oss-process parameter (other parameters are kept); "" for an
     * empty url
     */
    public static String removeUrlFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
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
