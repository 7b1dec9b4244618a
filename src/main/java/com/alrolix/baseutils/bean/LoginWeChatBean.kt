/*
 * Gson model for a WeChat login reply, with an error code, open id, access token and refresh
 * token, all nullable.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * The alternate names let Gson accept snake_case or camelCase keys, and if several are present the
 * last one read wins.
 */
data class LoginWeChatBean(
    @SerializedName(
        value = "errcode",
        alternate = ["err_code", "errCode"]
    ) var errCode: String?,
    @SerializedName(
        value = "openid",
        alternate = ["open_id", "openId"]
    )
    var openId: String?,

    @SerializedName(
        value = "access_token",
        alternate = ["accessToken"]
    )
    var accessToken: String?,

    @SerializedName(value = "refresh_token", alternate = ["refreshToken"])
    var refreshToken: String?

)
