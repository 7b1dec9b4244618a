/*
 * Adjusts image URLs: appendWidth adds a width-based resize suffix for two kinds of image host,
 * and getUrlHost drops the query string.
 */
package com.alrolix.merchant.util

import android.text.TextUtils

object UrlHelper {
    fun appendWidth(url: String?, width: Int): String? {
        if(url == null) return null
        val buffer = StringBuffer()
        buffer.append(url)
        when{
            // For example, ".../a.jpg?x-oss-process=image" with width 300 becomes
            // ".../a.jpg?x-oss-process=image/resize,w_300". URLs matching neither branch come back
            // unchanged.
            url.contains("x-oss-process=image") -> {
                buffer.append("/resize,w_")
                buffer.append(width)
            }
            url.contains("t.s.imagecdn.example") || url.contains("s1.imagecdn.example") -> {
                // A URL that already ends in "?w=" only gets the width and "&q=70" appended.
                if (!url.endsWith("?w=")) {
                    buffer.append("?w=")
                }
                buffer.append(width)
                buffer.append("&q=70")
            }
        }
        return buffer.toString()
    }

    /**
     * 获取原图的url
     * */
     fun getUrlHost(imageUrl: String?): String {
        // Null or empty input gives "". Otherwise only the text before the first "?" is kept.
        if (TextUtils.isEmpty(imageUrl)) {
            return ""
        }
        var originUrl = ""
        imageUrl?.let {
            originUrl = imageUrl.split("?")[0]
        }
        return originUrl
    }
}
