/*
 * Gson model holding one nullable code string read from the "code" key.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class CodeBean(
    @SerializedName("code")
    var code: String?
)
