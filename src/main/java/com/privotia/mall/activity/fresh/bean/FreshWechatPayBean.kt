/*
 * Gson model of a WeChat payment request's result; when code is 0, the nested GatewayData carries
 * the fields used to launch the payment.
 */
package com.privotia.mall.activity.fresh.bean

import com.google.gson.annotations.SerializedName

/**
 * 微信支付：code 0 时 gatewaydata 为调起支付的参数
 */
data class FreshWechatPayBean(
    var id: String? = null,
    var code: Int = -1,
    var message: String? = null,
    var messageCN: String? = null,
    var gatewaydata: GatewayData? = null
) {
    /**
     * packageX stands in for the JSON key "package", a Kotlin keyword, and SerializedName keeps
     * the wire name.
     */
    data class GatewayData(
        var appid: String? = null,
        var noncestr: String? = null,
        @SerializedName("package")
        var packageX: String? = null,
        var partnerid: String? = null,
        var prepayid: String? = null,
        var timestamp: String? = null,
        var sign: String? = null
    )
}
