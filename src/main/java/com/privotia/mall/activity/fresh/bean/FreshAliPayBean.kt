package com.privotia.mall.activity.fresh.bean

/**
 * 支付宝支付：code 0 时 gatewaydata 为订单参数，拼成订单串交给 PayTask
 */
data class FreshAliPayBean(
    var id: String? = null,
    var code: Int = -1,
    var message: String? = null,
    var messageCN: String? = null,
    var gatewaydata: HashMap<String, String>? = null
)
