package com.privotia.mall.activity.fresh.bean

/**
 * 一次下单生成的订单组
 */
data class FreshOrderGroupBean(
    var orders: List<FreshOrderBean?>? = null,
    /**逗号分隔的订单ID*/
    var orderIds: String = "",
    var orderType: String = "",
    /**现金券抵扣*/
    var cashPrice: String? = null,
    var cashQuanId: String? = null
)
