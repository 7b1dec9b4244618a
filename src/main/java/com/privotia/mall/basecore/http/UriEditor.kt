/*
 * Builds request URL strings, by appending path segments or by filling format placeholders.
 */
package com.privotia.mall.basecore.http

/**
 * Description: 管理请求URL
 */
object UriEditor {
    /**添加层次，类似：/user/{version}/{userId}*/
    fun addLevels(base: String, vararg parameters: String): String {
        // E.g. base "/user" with "v1", "7" gives "/user/v1/7"; with no parameters the base comes
        // back unchanged.
        val buffer = StringBuffer(base)
        for (item in parameters) {
            buffer.append("/").append(item)
        }
        return buffer.toString()
    }

    fun format(uri: String, vararg parameters: Any) = String.format(uri, *parameters)
}
