/*
 * Gson model for a notice message and whether it may be closed.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class NoticeBean(
    @SerializedName("message")
    var message: String?,
    @SerializedName("closeable")
    var closeable: Boolean?
)
