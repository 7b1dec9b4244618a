package com.privotia.mall.activity.fresh.bean

/**
 * 订单支付信息
 */
data class FreshPaymentBean(
    var total: String? = null,
    /**支付截止时间，unix 秒*/
    var deadline: String? = null,
    var methods: List<FreshPaymentMethodBean>? = null
)
